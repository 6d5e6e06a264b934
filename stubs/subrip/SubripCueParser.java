// Stand-in for media3's SubRip subtitle parser.
package subrip;

import subtitle.CueParser;

public final class SubripCueParser implements CueParser {
}
