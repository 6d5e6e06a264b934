// Stand-in for the ads-bundled media3 OggSeeker: b() gives the seek map, e(timeUs) starts a seek, i(input) reads
// towards a pending seek position.
package com.google.android.gms.internal.ads;

public interface x1_2 {
    K_2 b();

    void e(long timeUs);

    long i(v_2 input);
}
