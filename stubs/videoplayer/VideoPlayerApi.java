// Stand-in for the video player plugin's pigeon API interface: one method per channel, taking the message's
// argument list and returning the reply value; the plugin that implements it is not part of this project.
package videoplayer;

import java.util.List;

public interface VideoPlayerApi {
    Object initialize(List<Object> args);

    Object createForPlatformView(List<Object> args);

    Object createForTextureView(List<Object> args);

    Object dispose(List<Object> args);

    Object setMixWithOthers(List<Object> args);

    Object getLookupKeyForAsset(List<Object> args);
}
