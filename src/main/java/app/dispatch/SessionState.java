/*
 * Session flags kept in SharedPreferences: policy (set while the app is in the background) and
 * lastActive (the wall-clock time of the last engagement).
 */
package app.dispatch;

import android.content.Context;
import android.content.SharedPreferences;

public final class SessionState extends InitializableComponent {
    public final StoredFlag policy = new StoredFlag("backgrounded");
    public final StoredTime lastActive = new StoredTime("last_active");
    private SharedPreferences preferences;

    public SessionState(MeasurementContext context) {
        super(context);
    }

    @Override
    public final boolean performInitialization() {
        return false;
    }

    final synchronized SharedPreferences preferences() {
        if (this.preferences == null) {
            Context appContext = ((MeasurementContext) this.context).context;
            this.preferences = appContext.getSharedPreferences("app.dispatch.session", Context.MODE_PRIVATE);
        }
        return this.preferences;
    }

    public final class StoredFlag {
        public final String key;

        StoredFlag(String key) {
            this.key = key;
        }

        public final boolean isSet() {
            return preferences().getBoolean(this.key, false);
        }

        public final void set(boolean value) {
            preferences().edit().putBoolean(this.key, value).apply();
        }
    }

    public final class StoredTime {
        public final String key;

        StoredTime(String key) {
            this.key = key;
        }

        public final long get() {
            return preferences().getLong(this.key, 0L);
        }

        public final void record(long timeMillis) {
            preferences().edit().putLong(this.key, timeMillis).apply();
        }
    }
}
