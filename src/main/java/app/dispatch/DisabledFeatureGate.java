/*
 * Provides a feature gate whose initialization hook always returns false for its host.
 */
package app.dispatch;

public final class DisabledFeatureGate extends BaseFeatureGate {

    public DisabledFeatureGate(MeasurementContext host) {

        super(host);
    }

    @Override
    public final boolean onInitialize() {

        return false;
    }
}
