// Stand-in for the Play services propagation error hook: keeps the last throwable that escaped a propagated run.
package com.google.android.gms.internal.measurement;

public final class z7 {
    public static volatile Throwable last;

    public static void a(Throwable failure) {
        last = failure;
    }
}
