// Stand-in for media3's seek map of a FLAC-in-Ogg stream: made with its R8 kind, the position of the first frame
// and the track output.
package extractor;

public final class DefaultSeekMap implements SeekMap {
    public final long firstFrameOffset;
    public final TrackOutput output;

    public DefaultSeekMap(int kind, long firstFrameOffset, TrackOutput output) {
        this.firstFrameOffset = firstFrameOffset;
        this.output = output;
    }
}
