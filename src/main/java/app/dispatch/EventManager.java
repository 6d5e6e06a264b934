/*
 * Client of the remote measurement service: instanceIdClient is set while the service is
 * connected (null otherwise), and complete records the time of the last call that went through.
 */
package app.dispatch;

import android.os.SystemClock;

import java.util.Objects;

public final class EventManager {
    public final Object measurementContext;
    public volatile AppInstanceClient instanceIdClient;
    public volatile long lastCompletedCall;

    public EventManager(MeasurementContext measurementContext) {
        this.measurementContext = Objects.requireNonNull(measurementContext);
    }

    public final void complete() {
        ((MeasurementContext) this.measurementContext).clock.getClass();
        this.lastCompletedCall = SystemClock.elapsedRealtime();
    }
}
