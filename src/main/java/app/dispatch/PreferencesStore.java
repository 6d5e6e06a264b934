/*
 * The measurement SharedPreferences.
 */
package app.dispatch;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferencesStore extends InitializableComponent {
    private SharedPreferences preferences;

    public PreferencesStore(MeasurementContext context) {
        super(context);
    }

    @Override
    public final boolean performInitialization() {
        this.preferences = ((MeasurementContext) this.context).context.getSharedPreferences("app.dispatch.prefs", Context.MODE_PRIVATE);
        return false;
    }

    public final SharedPreferences getPreferences() {
        ensureInitialized();
        return this.preferences;
    }
}
