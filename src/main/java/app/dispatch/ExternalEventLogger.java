/*
 * Logs events the measurement code creates itself: each one is written to the log and handed to
 * the measurement service once the ServiceClient is connected.
 */
package app.dispatch;

import android.os.Bundle;

public final class ExternalEventLogger extends InitializableComponent {
    public ExternalEventLogger(MeasurementContext context) {
        super(context);
    }

    @Override
    public final boolean performInitialization() {
        return false;
    }

    public final void logEvent(String origin, String name, Bundle params) {
        MeasurementContext measurementContext = (MeasurementContext) this.context;
        Logger logger = measurementContext.logger;
        MeasurementContext.ensureInitialized(logger);
        logger.verbose.logArgs4("Logging event. origin, name, params", origin, name, params);
        EventParcel event = new EventParcel(name, params, origin, System.currentTimeMillis());
        ServiceClient client = measurementContext.serviceClient();
        AppMetadata metadata = client.buildAppMetadata(true);
        client.runWhenConnected(() -> {
            try {
                client.service.logEvent(event, metadata);
            } catch (Exception e) {
                logger.error.logValue(e, "Failed to send the event to the measurement service");
            }
        });
    }
}
