/*
 * Builds the screen parameters of an event from the current screen. This app never records a
 * screen, so the bundle is always empty, whatever include says.
 */
package app.dispatch;

import android.os.Bundle;

public final class BundleFactory extends InitializableComponent {
    public BundleFactory(MeasurementContext context) {
        super(context);
    }

    @Override
    public final boolean performInitialization() {
        return false;
    }

    public final Bundle createBundle(boolean include) {
        return new Bundle();
    }
}
