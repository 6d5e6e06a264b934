// Stand-in for media3's PGS subtitle parser; kind is its R8 tag.
package handlers;

import subtitle.CueParser;

public final class VariantHandler implements CueParser {
    public VariantHandler(int kind) {
    }
}
