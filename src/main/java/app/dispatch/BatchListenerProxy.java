/*
 * Sends a list across the binder given at construction, using the descriptor and code the caller
 * chose. onBatchReceived writes the list as a typed list before passing the parcel on.
 */
package app.dispatch;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.internal.ads.t5_2;

import java.util.List;

public final class BatchListenerProxy extends t5_2 implements BatchListener {

    public BatchListenerProxy(IBinder binder, String descriptor, int code) {
        super(binder, descriptor, code);
    }

    @Override
    public final void onBatchReceived(List list) {
        Parcel parcel = w1();
        parcel.writeTypedList(list);
        j3(parcel);
    }
}
