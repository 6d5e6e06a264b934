// Stand-in for the video player plugin's pigeon message codec: messages pass between the channels as objects
// here, so the singleton carries no encoding.
package videoplayer;

public final class VideoPlayerCodec {
    public static final VideoPlayerCodec INSTANCE = new VideoPlayerCodec();

    private VideoPlayerCodec() {
    }
}
