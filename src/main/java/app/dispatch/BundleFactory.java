/*
 * Builds the screen parameters of an event from the current screen: "_sn" (name) and "_sc"
 * (class), each only when known. With include false the bundle stays empty.
 */
package app.dispatch;

import android.os.Bundle;

public final class BundleFactory extends InitializableComponent {
    public volatile String screenName;
    public volatile String screenClass;

    public BundleFactory(MeasurementContext context) {
        super(context);
    }

    @Override
    public final boolean performInitialization() {
        return false;
    }

    public final Bundle createBundle(boolean include) {
        Bundle bundle = new Bundle();
        if (include) {
            if (this.screenName != null) {
                bundle.putString("_sn", this.screenName);
            }
            if (this.screenClass != null) {
                bundle.putString("_sc", this.screenClass);
            }
        }
        return bundle;
    }
}
