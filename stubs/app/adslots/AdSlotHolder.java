// Stand-in for a Google Mobile Ads slot: the ad listener set on it.
package app.adslots;

public class AdSlotHolder {
    public Object ad;
}
