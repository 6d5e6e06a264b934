/*
 * Records the app's events and runs its trigger registration; triggerObserver is the observer of
 * the running registration, if any.
 */
package app.dispatch;

public final class EventRecorder extends InitializableComponent {
    public volatile TriggerObserver triggerObserver;

    public EventRecorder(MeasurementContext context) {
        super(context);
    }

    @Override
    public final boolean performInitialization() {
        return false;
    }

    public final void checkInitialized() {
        ensureInitialized();
    }
}
