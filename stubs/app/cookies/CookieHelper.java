// Stand-in for the Google Mobile Ads cookie helper.
package app.cookies;

import android.webkit.CookieManager;

public final class CookieHelper {
    /** The WebView cookie manager, or null when WebView is unavailable. */
    public static CookieManager getCookieManager() {
        try {
            return CookieManager.getInstance();
        } catch (Throwable unavailable) {
            return null;
        }
    }
}
