/*
 * A component whose one-time setup decides whether a feature is available: onInitialize runs as
 * the component's initialization, and a false return marks it initialized.
 */
package app.dispatch;

public abstract class BaseFeatureGate extends InitializableComponent {
    public BaseFeatureGate(MeasurementContext host) {
        super(host);
    }

    @Override
    public final boolean performInitialization() {
        return onInitialize();
    }

    public abstract boolean onInitialize();
}
