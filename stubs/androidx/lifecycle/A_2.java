// Stand-in for androidx LiveData: its value, the value posted from other threads and the lock guarding it, and
// its observers, whose first arrival and last departure call the onActive (e) and onInactive (f) hooks.
package androidx.lifecycle;

import java.util.LinkedHashMap;
import java.util.Map;

public class A_2 {
    /** Marks that no value is pending. */
    public static final Object k = new Object();

    /** Lock guarding the pending value. */
    public final Object a = new Object();
    /** Value posted from another thread, or k. */
    public volatile Object f = k;
    public Object data = k;
    public int version;
    /** Observers with the owner each was added for. */
    public final Map<B_2, s_2> observers = new LinkedHashMap<>();

    /** setValue: stores the value as the current one. */
    public void i(Object value) {
        version++;
        data = value;
    }

    /** observe: adds the observer for its owner; the first observer makes the LiveData active (e). */
    public void d(s_2 owner, B_2 observer) {
        if (!observers.containsKey(observer)) {
            observers.put(observer, owner);
            if (observers.size() == 1) {
                e();
            }
        }
    }

    /** removeObserver: the LiveData turns inactive (f) when its last observer goes. */
    public void h(B_2 observer) {
        if (observers.containsKey(observer)) {
            observers.remove(observer);
            if (observers.isEmpty()) {
                f();
            }
        }
    }

    /** onActive. */
    public void e() {
    }

    /** onInactive. */
    public void f() {
    }
}
