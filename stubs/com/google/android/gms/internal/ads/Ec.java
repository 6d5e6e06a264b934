// Stand-in for a Google Mobile Ads binder callback given an error code.
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

public interface Ec {
    void y(int errorCode) throws RemoteException;
}
