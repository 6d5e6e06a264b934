// Stand-in for the ads-bundled media3 Assertions: m0 is checkState.
package com.google.android.gms.internal.ads;

public final class s7 {
    public static void m0(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }
}
