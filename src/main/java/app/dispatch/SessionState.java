/*
 * Session flags kept in SharedPreferences: backgrounded (set while the app is in the background)
 * and lastActive (the wall-clock time of the last engagement).
 */
package app.dispatch;

/**
 * Both accessors are inner classes and reach the file through getPreferences, which calls
 * ensureInitialized before returning the file. That file is opened only in performInitialization,
 * so the preferences field is null until then. An unset flag reads as false and an unset time as
 * 0.
 */
public final class SessionState extends PreferencesStore {
    public final StoredFlag backgrounded = new StoredFlag("backgrounded");
    public final StoredTime lastActive = new StoredTime("last_active");

    public SessionState(MeasurementContext context) {
        super(context, "app.dispatch.session");
    }

    public final class StoredFlag {
        public final String key;

        StoredFlag(String key) {
            this.key = key;
        }

        public final boolean isSet() {
            return getPreferences().getBoolean(this.key, false);
        }

        public final void set(boolean value) {
            // apply updates the in-memory value at once and writes to disk in the background, so a
            // following isSet sees the new value.
            getPreferences().edit().putBoolean(this.key, value).apply();
        }
    }

    public final class StoredTime {
        public final String key;

        StoredTime(String key) {
            this.key = key;
        }

        public final long get() {
            return getPreferences().getLong(this.key, 0L);
        }

        public final void record(long timeMillis) {
            getPreferences().edit().putLong(this.key, timeMillis).apply();
        }
    }
}
