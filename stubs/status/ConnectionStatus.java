// Stand-in for Play services ConnectionResult: its status code.
package status;

import android.app.PendingIntent;

public class ConnectionStatus {
    public final int statusCode;

    public ConnectionStatus(int statusCode, PendingIntent resolution, String message) {
        this.statusCode = statusCode;
    }
}
