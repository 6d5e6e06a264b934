// Stand-in for the Google Mobile Ads content fetcher.
package com.google.android.gms.internal.ads;

public class L5_2 {
    public int starts;

    public void b() {
        starts++;
    }
}
