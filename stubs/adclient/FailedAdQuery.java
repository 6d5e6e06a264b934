// Stand-in for a Google Mobile Ads query that failed: its completion callback.
package adclient;

import com.google.android.gms.internal.ads.L9;

public class FailedAdQuery {
    public L9 callback;
}
