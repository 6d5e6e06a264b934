// Stand-in for a library holder whose cache is flushed under its own lock.
package cache;

public class LockedHolder {
    public final Object lock = new Object();
    public FlushableCache cache;
}
