/*
 * A measurement component over one SharedPreferences file, opened when it is initialized: the
 * measurement file itself, or the file a subclass names.
 */
package app.dispatch;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesStore extends InitializableComponent {
    private final String fileName;
    private SharedPreferences preferences;

    public PreferencesStore(MeasurementContext context) {
        this(context, "app.dispatch.prefs");
    }

    PreferencesStore(MeasurementContext context, String fileName) {
        super(context);
        this.fileName = fileName;
    }

    @Override
    public final boolean performInitialization() {
        this.preferences = ((MeasurementContext) this.context).context.getSharedPreferences(this.fileName, Context.MODE_PRIVATE);
        return false;
    }

    public final SharedPreferences getPreferences() {
        ensureInitialized();
        return this.preferences;
    }
}
