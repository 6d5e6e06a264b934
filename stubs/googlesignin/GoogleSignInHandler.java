// Stand-in for the Google Sign-In plugin's pigeon message handler: the kind picks the API method to call and reply.
package googlesignin;

import channel.ApiHandler;

import java.util.List;

/**
 * Hands the kind's API method the raw argument list, where the plugin's handlers unpack typed
 * arguments; other kinds throw.
 */
public final class GoogleSignInHandler extends ApiHandler {
    public final GoogleSignInApi api;

    public GoogleSignInHandler(GoogleSignInApi api, int kind) {
        super(kind);
        this.api = api;
    }

    @Override
    protected Object call(List<Object> args) {
        switch (kind) {
            case 3:
                return api.init(args);
            case 4:
                return api.signInSilently(args);
            case 5:
                return api.signIn(args);
            case 6:
                return api.getAccessToken(args);
            case 7:
                return api.signOut(args);
            case 8:
                return api.disconnect(args);
            case 9:
                return api.isSignedIn(args);
            case 10:
                return api.clearAuthCache(args);
            case 11:
                return api.requestScopes(args);
            default:
                throw new IllegalArgumentException("No GoogleSignInApi method for kind " + kind);
        }
    }
}
