// Stand-in for the ads-bundled media3 tx3g subtitle parser, made with its R8 kind and the track's initialization data.
package com.google.android.gms.internal.ads;

import java.util.List;

import subtitle.CueParser;

public final class e2_2 implements CueParser {
    public e2_2(int kind, List initializationData) {
    }
}
