/*
 * The measurement side that owns the settings of a MeasurementContext.
 */
package app.dispatch;

import java.util.Objects;

public final class AppMeasurementService {
    public final MeasurementContext context;

    public AppMeasurementService(MeasurementContext context) {
        this.context = Objects.requireNonNull(context);
    }

    public final AppSettings getSettings() {
        MeasurementContext.ensureInitialized(this.context.settings);
        return this.context.settings;
    }
}
