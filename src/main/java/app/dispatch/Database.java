/*
 * Holds the event rules engine loaded for each app, by app id (package name).
 */
package app.dispatch;

import com.google.android.gms.internal.measurement.O2_2;

import java.util.HashMap;

public final class Database extends UploadComponent {
    public final HashMap<String, O2_2> rules = new HashMap<>();

    public Database(MeasurementContext measurementContext) {
        super(measurementContext, null);
    }
}
