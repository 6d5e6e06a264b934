// Stand-in for a Play services propagated context value.
package com.google.android.gms.internal.measurement;

public class Q7 {
    public Q7(String name) {
    }
}
