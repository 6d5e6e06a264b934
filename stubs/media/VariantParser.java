// Stand-in for media3's MP4 WebVTT (application/x-mp4-vtt) subtitle parser; kind is its R8 tag.
package media;

import subtitle.CueParser;

public final class VariantParser implements CueParser {
    public VariantParser(int kind) {
    }
}
