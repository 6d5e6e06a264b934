// Stand-in for the ads-bundled media3 seek map of a FLAC-in-Ogg stream: made with its R8 kind, the position of the
// first frame and the track output.
package com.google.android.gms.internal.ads;

import extractor.TrackOutput;

public final class D_2 implements K_2 {
    public final long firstFrameOffset;
    public final TrackOutput output;

    public D_2(int kind, long firstFrameOffset, TrackOutput output) {
        this.firstFrameOffset = firstFrameOffset;
        this.output = output;
    }
}
