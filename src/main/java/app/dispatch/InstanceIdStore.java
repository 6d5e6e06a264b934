/*
 * The app instance id kept in SharedPreferences; setting null removes it.
 */
package app.dispatch;

/**
 * Keeps the app instance id under the key app_instance_id in this store's preferences.
 * StoredString is an inner class, so its get and set reach those preferences through
 * getPreferences.
 */
public final class InstanceIdStore extends PreferencesStore {
    public final StoredString appInstanceId = new StoredString("app_instance_id");

    public InstanceIdStore(MeasurementContext context) {
        super(context, "app.dispatch.instance_id");
    }

    public final class StoredString {
        public final String key;

        StoredString(String key) {
            this.key = key;
        }

        public final String get() {
            return getPreferences().getString(this.key, null);
        }

        public final void set(String value) {
            // apply writes to disk asynchronously, but a later get already sees the new value.
            // Putting null removes the key, so get then returns null.
            getPreferences().edit().putString(this.key, value).apply();
        }
    }
}
