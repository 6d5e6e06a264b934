// Stand-in for the Firebase analytics connector's "fiam" (in-app messaging) helper and listener, made with the measurement SDK and the listener it reports to.
package W3;

import com.google.android.gms.measurement.api.AppMeasurementSdk;

public class z_2 {
    public z_2(AppMeasurementSdk sdk, z_2 listener) {
    }
}
