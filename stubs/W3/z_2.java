// Stand-in for the Firebase analytics connector's "fiam" (in-app messaging) helper and listener: it wraps the measurement SDK and the listener it reports to.
package W3;

import com.google.android.gms.measurement.api.AppMeasurementSdk;

public class z_2 {
    public final AppMeasurementSdk sdk;
    public final z_2 listener;

    public z_2(AppMeasurementSdk sdk, z_2 listener) {
        this.sdk = sdk;
        this.listener = listener;
    }
}
