// Stand-in for a Google Mobile Ads flag: whether content fetching is on.
package com.google.android.gms.internal.ads;

public class T7 {
    public static final T7 b = new T7();

    public Boolean value = Boolean.FALSE;

    public Object s() {
        return value;
    }
}
