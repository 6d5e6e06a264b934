// Stand-in for Play services GoogleApiClient: why it last disconnected.
package client;

public class ApiClient {
    public String disconnectReason;

    public void disconnect(String reason) {
        disconnectReason = reason;
    }
}
