// Stand-in for the Play services measurement EES evaluation exception.
package com.google.android.gms.internal.measurement;

public class c3_2 extends Exception {
    public c3_2(String message) {
        super(message);
    }
}
