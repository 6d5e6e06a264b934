package app.discovery;

import N5.u_2;

import android.media.session.MediaSession;
import android.os.Handler;

import events.PostEventTask;

import java.util.Map;

import media.MediaEventChannel;

/**
 * Turns media session transport callbacks into named events posted to the channel's handler, so
 * they run on that handler's looper rather than on the caller's thread.
 */
public final class MediaSessionCallback extends MediaSession.Callback {
  public final MediaEventChannel engine;

  public MediaSessionCallback(MediaEventChannel channel) {
    this.engine = channel;
  }

  public final void onPause() {
    MediaEventChannel channel = this.engine;
    ((Handler) channel.handler).post(new PostEventTask(channel, "pause", null));
  }

  public final void onPlay() {
    MediaEventChannel channel = this.engine;
    ((Handler) channel.handler).post(new PostEventTask(channel, "play", null));
  }

  public final void onSeekTo(long positionMs) {
    // Seek is the only event with arguments: a one-entry map holding the position in milliseconds
    // as a Long.
    Map args = u_2.e0(new M5.e_2("positionMs", Long.valueOf(positionMs)));
    MediaEventChannel channel = this.engine;
    ((Handler) channel.handler).post(new PostEventTask(channel, "seek", args));
  }

  public final void onSkipToNext() {
    MediaEventChannel channel = this.engine;
    ((Handler) channel.handler).post(new PostEventTask(channel, "next", null));
  }

  public final void onSkipToPrevious() {
    MediaEventChannel channel = this.engine;
    ((Handler) channel.handler).post(new PostEventTask(channel, "previous", null));
  }
}
