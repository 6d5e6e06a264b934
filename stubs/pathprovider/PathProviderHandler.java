// Stand-in for the path provider plugin's pigeon message handler: the kind picks the API method to call and reply.
package pathprovider;

import channel.ApiHandler;

import java.util.List;

/**
 * Hands the kind's API method the raw argument list, where the plugin's handlers unpack typed
 * arguments; other kinds throw.
 */
public final class PathProviderHandler extends ApiHandler {
    public final PathProviderApi api;

    public PathProviderHandler(PathProviderApi api, int kind) {
        super(kind);
        this.api = api;
    }

    @Override
    protected Object call(List<Object> args) {
        switch (kind) {
            case 0:
                return api.getTemporaryPath(args);
            case 1:
                return api.getApplicationSupportPath(args);
            case 2:
                return api.getApplicationDocumentsPath(args);
            case 3:
                return api.getApplicationCachePath(args);
            case 4:
                return api.getExternalStoragePath(args);
            case 5:
                return api.getExternalCachePaths(args);
            case 6:
                return api.getExternalStoragePaths(args);
            default:
                throw new IllegalArgumentException("No PathProviderApi method for kind " + kind);
        }
    }
}
