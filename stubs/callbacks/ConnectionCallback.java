// Stand-in for the Play services connection callbacks of a service client; connection is the ServiceConnection it reports for.
package callbacks;

public class ConnectionCallback {
    public final Object connection;

    public ConnectionCallback(Object connection) {
        this.connection = connection;
    }
}
