/*
 * Hands a requested app instance id back to the waiting receiver, in a Bundle under "result"
 * (null when no id was fetched).
 */
package app.dispatch;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.internal.measurement.W2_2;

public final class InstanceIdHandler extends InitializableComponent {
    public InstanceIdHandler(MeasurementContext context) {
        super(context);
    }

    @Override
    public final boolean performInitialization() {
        return false;
    }

    public final void handleResult(String id, W2_2 receiver) {
        Bundle bundle = new Bundle();
        bundle.putString("result", id);
        try {
            receiver.a(bundle);
        } catch (RemoteException e) {
            Logger logger = ((MeasurementContext) this.context).logger;
            MeasurementContext.ensureInitialized(logger);
            logger.error.logValue(e, "Error returning app instance id to the receiver");
        }
    }
}
