// Stand-in for a Google Mobile Ads cookie request: its request context and WebView.
package app.ads;

import android.webkit.WebView;

public class CookieRequest {
    public Object a;
    public WebView b;
}
