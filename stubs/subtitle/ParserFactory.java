// Stand-in for media3's SubtitleParser.Factory: whether a format is supported, its cue replacement behaviour, and
// the parser for it.
package subtitle;

import format.TrackFormat;

public interface ParserFactory {
    boolean supports(TrackFormat format);

    int cueReplacementMode(TrackFormat format);

    CueParser createParser(TrackFormat format);
}
