// Stand-in for media3's SSA/ASS subtitle parser, made with the track's initialization data.
package ssa;

import subtitle.CueParser;

import java.util.List;

public final class SsaCueParser implements CueParser {
    public final List initializationData;

    public SsaCueParser(List initializationData) {
        this.initializationData = initializationData;
    }
}
