// Stand-in for a Play services measurement future.
package com.google.android.gms.internal.measurement;

import app.concurrent.FutureBase;

public class t7 extends FutureBase {
}
