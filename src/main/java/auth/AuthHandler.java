/*
 * Defines how an authentication flow handles its browser redirect. An implementation receives the
 * management activity, the built browser-tab intent, the URL and the callback scheme, and can also
 * supply an Intent.
 */
package auth;

import android.content.Intent;
import android.net.Uri;

import com.linusu.flutter_web_auth_2.AuthenticationManagementActivity;

import tabs.BrowserTabIntent;

public interface AuthHandler {
    void handleCallback(AuthenticationManagementActivity managementActivity, BrowserTabIntent builtCustomTabsIntent, Uri url, String urlScheme, String callbackUrlScheme);

    Intent getIntent();

    /**
     * Takes the resolved redirect URL together with the callback scheme that was originally
     * requested.
     */
    void onRedirect(AuthenticationManagementActivity managementActivity, BrowserTabIntent builtCustomTabsIntent, Uri resolvedUrl, String originalCallbackUrlScheme);
}
