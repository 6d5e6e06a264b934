// Stand-in for a Play Billing value: b() gives the value it holds.
package com.google.android.gms.internal.play_billing;

public class d2_2 {
    public final Object value;

    public d2_2(Object value) {
        this.value = value;
    }

    public Object b() {
        return value;
    }
}
