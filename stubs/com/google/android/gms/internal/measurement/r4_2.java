// Stand-in for a Play services health-monitor sample: its timestamp in ms (B) and its duration in ms (n).
package com.google.android.gms.internal.measurement;

public class r4_2 {
    public final long timestampMillis;
    public final long durationMillis;

    public r4_2(long timestampMillis, long durationMillis) {
        this.timestampMillis = timestampMillis;
        this.durationMillis = durationMillis;
    }

    public long B() {
        return this.timestampMillis;
    }

    public long n() {
        return this.durationMillis;
    }
}
