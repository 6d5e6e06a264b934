// Stand-in for Google Mobile Ads event parameters: the base parameters and the last set reported.
package com.google.android.gms.internal.ads;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Uk {
    public final ConcurrentHashMap a = new ConcurrentHashMap();
    public Map reported;

    public void b(Map params, boolean immediate) {
        reported = params;
    }
}
