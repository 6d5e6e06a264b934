/*
 * The app instance id kept in SharedPreferences; setting null removes it.
 */
package app.dispatch;

import android.content.Context;
import android.content.SharedPreferences;

public final class InstanceIdStore extends InitializableComponent {
    public final StoredString appInstanceId = new StoredString("app_instance_id");
    private SharedPreferences preferences;

    public InstanceIdStore(MeasurementContext context) {
        super(context);
    }

    @Override
    public final boolean performInitialization() {
        return false;
    }

    final synchronized SharedPreferences preferences() {
        if (this.preferences == null) {
            Context appContext = ((MeasurementContext) this.context).context;
            this.preferences = appContext.getSharedPreferences("app.dispatch.instance_id", Context.MODE_PRIVATE);
        }
        return this.preferences;
    }

    public final class StoredString {
        public final String key;

        StoredString(String key) {
            this.key = key;
        }

        public final String get() {
            return preferences().getString(this.key, null);
        }

        public final void set(String value) {
            if (value == null) {
                preferences().edit().remove(this.key).apply();
            } else {
                preferences().edit().putString(this.key, value).apply();
            }
        }
    }
}
