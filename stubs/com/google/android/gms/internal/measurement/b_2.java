// Stand-in for the Play services measurement EES event (name, timestamp, parameter map).
package com.google.android.gms.internal.measurement;

import java.util.HashMap;
import java.util.Objects;

public final class b_2 {
    public final String a;
    public final long b;
    public final HashMap c;

    public b_2(String name, long timestamp, HashMap params) {
        this.a = name;
        this.b = timestamp;
        this.c = params;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof b_2)) {
            return false;
        }
        b_2 event = (b_2) other;
        return Objects.equals(a, event.a) && b == event.b && Objects.equals(c, event.c);
    }

    @Override
    public int hashCode() {
        return Objects.hash(a, b, c);
    }
}
