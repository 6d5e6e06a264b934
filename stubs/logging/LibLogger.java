// Stand-in for ReLinker's logger: writes a formatted message to the verbose log.
package logging;

import android.util.Log;

import java.util.Locale;

public final class LibLogger {
    public static void verbose(String format, Object[] args) {
        Log.v("LibLogger", String.format(Locale.US, format, args));
    }
}
