// Stand-in for androidx LiveData: its value, the value posted from other threads and the lock guarding it.
package androidx.lifecycle;

public class A_2 {
    /** Marks that no value is pending. */
    public static final Object k = new Object();

    /** Lock guarding the pending value. */
    public final Object a = new Object();
    /** Value posted from another thread, or k. */
    public volatile Object f = k;
    public Object data = k;
    public int version;

    /** setValue: stores the value as the current one. */
    public void i(Object value) {
        version++;
        data = value;
    }
}
