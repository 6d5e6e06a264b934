// Stand-in for Play services context propagation: reads and swaps the current context.
package com.google.android.gms.internal.measurement;

public final class A7 {
    private static final P7 STORAGE = new P7();

    public static P7 b() {
        return STORAGE;
    }

    /** Makes context the current one and returns the one it replaced. */
    public static Q7 a(P7 storage, Q7 context) {
        Q7 previous = storage.current.get();
        storage.current.set(context);
        return previous;
    }
}
