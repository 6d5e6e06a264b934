// Stand-in for the URL launcher plugin's pigeon message handler: the kind picks the API method to call and reply.
package urllauncher;

import channel.ApiHandler;

import launcher.UrlLauncherApi;

import java.util.List;

public final class UrlLauncherHandler extends ApiHandler {
    public final UrlLauncherApi api;

    public UrlLauncherHandler(UrlLauncherApi api, int kind) {
        super(kind);
        this.api = api;
    }

    @Override
    protected Object call(List<Object> args) {
        switch (kind) {
            case 0:
                return api.canLaunchUrl(args);
            case 1:
                return api.launchUrl(args);
            case 2:
                return api.openUrlInApp(args);
            case 3:
                return api.supportsCustomTabs(args);
            case 4:
                return api.closeWebView(args);
            default:
                throw new IllegalArgumentException("No UrlLauncherApi method for kind " + kind);
        }
    }
}
