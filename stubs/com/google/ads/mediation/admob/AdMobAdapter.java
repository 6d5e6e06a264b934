// Stand-in for the Google Mobile Ads AdMob adapter (only its class is used, as the key of network extras).
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
