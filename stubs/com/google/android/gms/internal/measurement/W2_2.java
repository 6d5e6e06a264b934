// Stand-in for the Play services measurement bundle receiver (the caller waiting for a result).
package com.google.android.gms.internal.measurement;

import android.os.Bundle;
import android.os.RemoteException;

public class W2_2 {
    /** The last bundle received. */
    public Bundle result;

    public void a(Bundle bundle) throws RemoteException {
        this.result = bundle;
    }
}
