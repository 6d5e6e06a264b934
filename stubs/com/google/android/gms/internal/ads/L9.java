// Stand-in for the Google Mobile Ads binder callback told when a query completes.
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

import java.util.List;

public interface L9 {
    void X1(List results) throws RemoteException;
}
