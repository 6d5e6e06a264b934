// Stand-in for a Google Mobile Ads request that failed: its load listener.
package adclient;

public class FailedAdRequest {
    public AdLoadListener listener;
}
