// Stand-in for a Play services AIDL interface: a binder-backed service interface.
package binder;

import android.os.IInterface;

public interface ServiceInterface extends IInterface {
}
