// Stand-in for the video player instance plugin's pigeon API interface: one method per channel, taking the message's
// argument list and returning the reply value; the plugin that implements it is not part of this project.
package videoplayer;

import java.util.List;

public interface VideoPlayerInstanceApi {
    Object setLooping(List<Object> args);

    Object setVolume(List<Object> args);

    Object setPlaybackSpeed(List<Object> args);

    Object play(List<Object> args);

    Object pause(List<Object> args);

    Object seekTo(List<Object> args);

    Object getPlaybackState(List<Object> args);
}
