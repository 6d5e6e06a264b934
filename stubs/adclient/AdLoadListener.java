// Stand-in for the Google Mobile Ads binder listener told of ad load results.
package adclient;

import android.os.RemoteException;

public interface AdLoadListener {
    void onAdFailedToLoad(int errorCode) throws RemoteException;
}
