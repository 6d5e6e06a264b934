/*
 * Turns media session transport callbacks into named events: pause, play, seek, next and previous.
 * Each callback posts a PostEventTask to the session holder's handler, so the event runs on that
 * handler's thread, not inside the callback. Only seek carries arguments.
 */
package app.discovery;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import android.media.session.MediaSession;
import android.os.Handler;

import events.PostEventTask;

import java.util.Map;

import session.SessionHolder;

public final class MediaSessionCallback extends MediaSession.Callback {
  public final SessionHolder sessionHolder;

  public MediaSessionCallback(SessionHolder channel) {
    this.sessionHolder = channel;
  }

  /**
   * The holder's handler field is cast to Handler on every post.
   */
  public final void onPause() {
    SessionHolder channel = this.sessionHolder;
    ((Handler) channel.handler).post(new PostEventTask(channel, "pause", null));
  }

  public final void onPlay() {
    SessionHolder channel = this.sessionHolder;
    ((Handler) channel.handler).post(new PostEventTask(channel, "play", null));
  }

  public final void onSeekTo(long positionMs) {
    // Example: a seek to 5000 ms sends the map {positionMs=5000} as a Long value.
    Map args = MapsKt.mapOf(new Pair<>("positionMs", Long.valueOf(positionMs)));
    SessionHolder channel = this.sessionHolder;
    ((Handler) channel.handler).post(new PostEventTask(channel, "seek", args));
  }

  public final void onSkipToNext() {
    SessionHolder channel = this.sessionHolder;
    ((Handler) channel.handler).post(new PostEventTask(channel, "next", null));
  }

  public final void onSkipToPrevious() {
    SessionHolder channel = this.sessionHolder;
    ((Handler) channel.handler).post(new PostEventTask(channel, "previous", null));
  }
}
