// Stand-in for a Play services runnable that runs within a propagated context.
package com.google.android.gms.internal.measurement;

public interface b5_2 extends Runnable {
}
