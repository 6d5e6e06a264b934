// Stand-in for media3's TTML subtitle parser.
package ttml;

import subtitle.CueParser;

public final class TtmlCueParser implements CueParser {
}
