// Stand-in for Play services ConnectionResult: a status code, an optional resolution and message.
package status;

import android.app.PendingIntent;

public class ConnectionStatus {
    public final int statusCode;
    public final PendingIntent resolution;
    public final String message;

    public ConnectionStatus(int statusCode, PendingIntent resolution, String message) {
        this.statusCode = statusCode;
        this.resolution = resolution;
        this.message = message;
    }
}
