// Stand-in for the video player instance plugin's pigeon message handler: the kind picks the API method to call and reply.
package videoplayer;

import channel.ApiHandler;

import java.util.List;

/**
 * The kind fixed at construction picks one of seven API methods; any other kind throws
 * IllegalArgumentException.
 */
public final class VideoPlayerInstanceHandler extends ApiHandler {
    public final VideoPlayerInstanceApi api;

    public VideoPlayerInstanceHandler(VideoPlayerInstanceApi api, int kind) {
        super(kind);
        this.api = api;
    }

    @Override
    protected Object call(List<Object> args) {
        switch (kind) {
            case 0:
                return api.setLooping(args);
            case 1:
                return api.setVolume(args);
            case 2:
                return api.setPlaybackSpeed(args);
            case 3:
                return api.play(args);
            case 4:
                return api.pause(args);
            case 5:
                return api.seekTo(args);
            case 6:
                return api.getPlaybackState(args);
            default:
                throw new IllegalArgumentException("No VideoPlayerInstanceApi method for kind " + kind);
        }
    }
}
