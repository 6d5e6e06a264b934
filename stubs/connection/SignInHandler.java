// Stand-in for a Play services sign-in handler: the callbacks told when the connection fails.
package connection;

import status.ConnectionStatus;

public class SignInHandler {
    public Callbacks callbacks;

    /** Stand-in for GoogleApiClient.OnConnectionFailedListener. */
    public interface Callbacks {
        void onConnectionFailed(ConnectionStatus status);
    }
}
