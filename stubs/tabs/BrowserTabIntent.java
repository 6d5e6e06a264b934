// Stand-in for androidx.browser's CustomTabsIntent: the built custom-tab intent handed to an auth handler.
package tabs;

public class BrowserTabIntent {
}
