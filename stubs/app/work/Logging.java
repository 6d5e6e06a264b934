// Stand-in for WorkManager's Logger.
package app.work;

import android.util.Log;

public class Logging {
    private static final Logging INSTANCE = new Logging();

    public static Logging get() {
        return INSTANCE;
    }

    /**
     * Always logs, unlike WorkManager's Logger, whose default level drops debug messages.
     */
    public void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public void warn(String tag, String message, Throwable error) {
        Log.w(tag, message, error);
    }

    public void error(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
