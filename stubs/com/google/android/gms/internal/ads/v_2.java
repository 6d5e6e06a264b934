// Stand-in for the ads-bundled media3 ExtractorInput: the input an Ogg seeker reads from.
package com.google.android.gms.internal.ads;

public interface v_2 {
}
