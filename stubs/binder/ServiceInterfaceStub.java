// Stand-in for the AIDL stub of binder.ServiceInterface: asInterface gives the local object when the binder holds
// one, otherwise a proxy over the binder, and null for a null binder.
package binder;

import android.os.IBinder;
import android.os.IInterface;

public final class ServiceInterfaceStub {
    public static final String DESCRIPTOR = "binder.ServiceInterface";

    public static ServiceInterface asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof ServiceInterface) {
            return (ServiceInterface) local;
        }
        return () -> binder;
    }
}
