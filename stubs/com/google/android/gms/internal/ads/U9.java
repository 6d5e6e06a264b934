// Stand-in for a Google Mobile Ads listener given named ad events.
package com.google.android.gms.internal.ads;

import java.util.HashMap;

public interface U9 {
    void a(String event, HashMap params);
}
