/*
 * Logs events the measurement code creates itself: each one is written to the log and handed to
 * every registered listener.
 */
package app.dispatch;

import android.os.Bundle;

import java.util.concurrent.CopyOnWriteArrayList;

public final class ExternalEventLogger extends InitializableComponent {
    public interface Listener {
        void onEvent(String origin, String name, Bundle params);
    }

    public final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();

    public ExternalEventLogger(MeasurementContext context) {
        super(context);
    }

    @Override
    public final boolean performInitialization() {
        return false;
    }

    public final void logEvent(String origin, String name, Bundle params) {
        Logger logger = ((MeasurementContext) this.context).logger;
        MeasurementContext.ensureInitialized(logger);
        logger.verbose.logArgs4("Logging event. origin, name, params", origin, name, params);
        for (Listener listener : this.listeners) {
            listener.onEvent(origin, name, params);
        }
    }
}
