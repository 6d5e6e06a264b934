// Stand-in for the video player plugin's pigeon message handler: the kind picks the API method to call and reply.
package videoplayer;

import channel.ApiHandler;

import java.util.List;

public final class VideoPlayerHandler extends ApiHandler {
    public final VideoPlayerApi api;

    public VideoPlayerHandler(VideoPlayerApi api, int kind) {
        super(kind);
        this.api = api;
    }

    @Override
    protected Object call(List<Object> args) {
        switch (kind) {
            case 0:
                return api.initialize(args);
            case 1:
                return api.createForPlatformView(args);
            case 2:
                return api.createForTextureView(args);
            case 3:
                return api.dispose(args);
            case 4:
                return api.setMixWithOthers(args);
            case 5:
                return api.getLookupKeyForAsset(args);
            default:
                throw new IllegalArgumentException("No VideoPlayerApi method for kind " + kind);
        }
    }
}
