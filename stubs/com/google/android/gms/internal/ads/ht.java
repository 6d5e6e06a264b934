// Stand-in for the Play services Handler subclass; the int names the kind of handler.
package com.google.android.gms.internal.ads;

import android.os.Handler;
import android.os.Looper;

public class ht extends Handler {
    public ht(Looper looper, int kind) {
        super(looper);
    }
}
