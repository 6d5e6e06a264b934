// Stand-in for a Play services connection manager: its client and the reconnects asked of it.
package connection;

import client.ApiClient;

public class ConnectionManager {
    public ApiClient client;
    public int reconnects;

    public void reconnect() {
        reconnects++;
    }
}
