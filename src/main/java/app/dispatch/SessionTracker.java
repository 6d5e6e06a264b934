/*
 * Keeps the elapsed-realtime start of the current session.
 */
package app.dispatch;

/**
 * start calls ensureThread before storing the value. sessionStart is volatile, so a thread other
 * than the writer reads the latest stored start.
 */
public final class SessionTracker extends InitializableComponent {
    public volatile long sessionStart;

    public SessionTracker(MeasurementContext context) {
        super(context);
    }

    @Override
    public final boolean performInitialization() {
        return false;
    }

    public final void start(long elapsedRealtime) {
        ensureThread();
        this.sessionStart = elapsedRealtime;
    }
}
