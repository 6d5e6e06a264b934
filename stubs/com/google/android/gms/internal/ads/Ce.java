// Stand-in for the Google Mobile Ads ad-slot listener.
package com.google.android.gms.internal.ads;

public interface Ce extends U9 {
}
