// Stand-in for Play services GoogleApiClient: connected or not, and why it last disconnected.
package client;

public class ApiClient {
    public boolean connected;
    public String disconnectReason;

    public void disconnect(String reason) {
        connected = false;
        disconnectReason = reason;
    }
}
