// Stand-in for the ads-bundled media3 Util: k is binarySearchFloor, the same search as util.Searches.binarySearch.
package com.google.android.gms.internal.ads;

import util.Searches;

public final class Ro {
    public static int k(long[] array, long value, boolean inclusive) {
        return Searches.binarySearch(array, value, inclusive);
    }
}
