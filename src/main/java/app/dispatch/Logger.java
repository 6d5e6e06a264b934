/*
 * The measurement log: five channels (error, warning, info, debug, verbose) that write to
 * android.util.Log under one tag when that level is loggable. Values follow the message, after a
 * colon and separated by commas.
 */
package app.dispatch;

import android.util.Log;

/**
 * Every Channel call ends in the private write method. Pairs such as log and logMessage, or log
 * with a value and logValue, therefore give the same output and differ only in name. The level
 * check runs before anything else, so a disabled level costs no string building. Each Channel is
 * an inner class and takes its tag from the enclosing Logger.
 */
public final class Logger extends InitializableComponent {
    public static final String TAG = "Measurement";

    public final Channel error = new Channel(Log.ERROR);
    public final Channel warning = new Channel(Log.WARN);
    public final Channel info = new Channel(Log.INFO);
    public final Channel debug = new Channel(Log.DEBUG);
    public final Channel verbose = new Channel(Log.VERBOSE);

    public Logger(MeasurementContext context) {
        super(context);
    }

    @Override
    public final boolean performInitialization() {
        return false;
    }

    public final String getTag() {
        return TAG;
    }

    public final class Channel {
        public final int priority;

        Channel(int priority) {
            this.priority = priority;
        }

        public final void log(String message) {
            write(message);
        }

        public final void log(Object value, String message) {
            write(message, value);
        }

        public final void logMessage(String message) {
            write(message);
        }

        public final void logValue(Object value, String message) {
            write(message, value);
        }

        public final void logArgs(String message, Object first, Object second) {
            write(message, first, second);
        }

        public final void logValues(String message, Object first, Object second) {
            write(message, first, second);
        }

        public final void logArgs4(String message, Object first, Object second, Object third) {
            write(message, first, second, third);
        }

        private void write(String message, Object... values) {
            // Android's Log.isLoggable treats INFO as a tag's default level unless a system
            // property sets another, so debug and verbose lines are normally dropped here.
            if (!Log.isLoggable(getTag(), this.priority)) {
                return;
            }
            // String.valueOf turns a null message into the text null, where the StringBuilder
            // constructor would throw.
            StringBuilder text = new StringBuilder(String.valueOf(message));
            for (int i = 0; i < values.length; i++) {
                // The first value follows a colon and later ones follow a comma, so message Upload
                // failed with values 3 and x gives Upload failed: 3, x.
                text.append(i == 0 ? ": " : ", ").append(values[i]);
            }
            Log.println(this.priority, getTag(), text.toString());
        }
    }
}
