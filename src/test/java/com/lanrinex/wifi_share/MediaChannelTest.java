/*
 * Exercises the "media" channel and its "media_events" stream. update creates and activates a
 * MediaSession held in activity.sessionHolder and posts a notification on the "ShareMeMedia"
 * channel. clear cancels that notification and releases the session, and transport controls
 * delivered to the session come back to Dart as event maps. The helpers build update arguments and
 * fetch the posted notification by its id. They also intercept what the session hands to the
 * system by swapping its binder for a recording proxy, and invoke the session's dispatch methods
 * as the system UI would, then drain the main looper.
 */
package com.lanrinex.wifi_share;

import static com.lanrinex.wifi_share.Channels.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.media.MediaMetadata;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager.RemoteUserInfo;
import android.media.session.PlaybackState;
import android.os.Looper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class MediaChannelTest {
    /**
     * Positions and durations are passed as longs, matching what the update handler reads.
     */
    private static Map<String, Object> track(String title, String artist, boolean playing, long position, long duration) {
        Map<String, Object> args = new HashMap<>();
        args.put("title", title);
        args.put("artist", artist);
        args.put("isPlaying", playing);
        args.put("positionMs", position);
        args.put("durationMs", duration);
        return args;
    }

    private static Notification posted(MainActivity activity) {
        // Returns null once the notification is cancelled, which the clear test relies on.
        return shadowOf((NotificationManager) activity.getSystemService(NotificationManager.class)).getNotification(45201);
    }

    // What the session hands to the system (metadata and playback states), as the system would see it.
    private static List<Object> record(MediaSession session) throws Exception {
        List<Object> sent = new ArrayList<>();
        Class<?> binder = Class.forName("android.media.session.ISession");
        // Only calls made after the binder is replaced are captured, so the session must already
        // exist from an earlier update.
        ReflectionHelpers.setField(session, "mBinder", Proxy.newProxyInstance(binder.getClassLoader(),
                new Class<?>[]{binder}, (proxy, method, args) -> {
                    // Methods without parameters arrive with null args, hence the null check
                    // before reading args[0].
                    if (args != null && (args[0] instanceof MediaMetadata || args[0] instanceof PlaybackState)) {
                        sent.add(args[0]);
                    }
                    // A null return for a boolean method would fail on unboxing, so boolean calls
                    // get FALSE.
                    return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                }));
        return sent;
    }

    // The system delivering a transport control to the app's session.
    private static void dispatch(MediaSession session, String name, ClassParameter<?>... extra) {
        List<ClassParameter<?>> params = new ArrayList<>();
        // Each dispatch method takes the calling controller first, so a RemoteUserInfo for the
        // system UI package (pid 1, uid 1000) is prepended before any extra arguments.
        params.add(ClassParameter.from(RemoteUserInfo.class, new RemoteUserInfo("com.android.systemui", 1, 1000)));
        params.addAll(Arrays.asList(extra));
        ReflectionHelpers.callInstanceMethod(session, name, params.toArray(new ClassParameter<?>[0]));
        // Session callbacks are posted to the main looper; idling runs them before the test checks
        // the events.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void updatePostsTheMediaNotificationOfAnActiveSession() {
        MainActivity activity = Channels.start();
        // update replies null; the notification channel is created with low importance, and the
        // session is active after the first update.
        assertNull(call(activity, "media", "update", track("Song", "Band", true, 1500, 60000)));
        NotificationManager manager = activity.getSystemService(NotificationManager.class);
        assertEquals(NotificationManager.IMPORTANCE_LOW, manager.getNotificationChannel("ShareMeMedia").getImportance());
        assertTrue(activity.sessionHolder.mediaSession.isActive());
        Notification notification = posted(activity);
        assertEquals("ShareMeMedia", notification.getChannelId());
        assertEquals("Song", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Band", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Tapping the notification leads back to MainActivity.
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    // Metadata and state carry the values, negative times become 0, a blank artist is left out,
    // a blank title shows as the app's name (which names its download folder too), the text falls
    // back to Playing/Paused, and only a playing notification is ongoing.
    @Test
    public void updateRules() throws Exception {
        MainActivity activity = Channels.start();
        // The first update creates the session; record can only wrap its binder afterwards, and
        // the second update is the one captured.
        call(activity, "media", "update", track("Song", "Band", true, 1500, 60000));
        List<Object> sent = record(activity.sessionHolder.mediaSession);
        call(activity, "media", "update", track("Song", "Band", true, 1500, 60000));
        // Each update sends metadata first and then the playback state, so the pairs sit at
        // indexes 0,1 and later 2,3.
        MediaMetadata metadata = (MediaMetadata) sent.get(0);
        assertEquals("Song", metadata.getString(MediaMetadata.METADATA_KEY_TITLE));
        assertEquals("Band", metadata.getString(MediaMetadata.METADATA_KEY_ARTIST));
        assertEquals(60000, metadata.getLong(MediaMetadata.METADATA_KEY_DURATION));
        PlaybackState state = (PlaybackState) sent.get(1);
        assertEquals(PlaybackState.STATE_PLAYING, state.getState());
        assertEquals(1500, state.getPosition());
        // A playing state carries speed 1, and the notification is marked ongoing.
        assertEquals(1f, state.getPlaybackSpeed(), 0f);
        assertTrue((posted(activity).flags & Notification.FLAG_ONGOING_EVENT) != 0);

        // Blank title and artist plus negative times exercise the fallbacks listed above.
        call(activity, "media", "update", track(" ", " ", false, -5, -9));
        metadata = (MediaMetadata) sent.get(2);
        assertFalse(metadata.containsKey(MediaMetadata.METADATA_KEY_ARTIST));
        assertEquals(0, metadata.getLong(MediaMetadata.METADATA_KEY_DURATION));
        state = (PlaybackState) sent.get(3);
        assertEquals(PlaybackState.STATE_PAUSED, state.getState());
        assertEquals(0, state.getPosition());
        // A paused state carries speed 0.
        assertEquals(0f, state.getPlaybackSpeed(), 0f);
        Notification notification = posted(activity);
        assertEquals(activity.downloadFolderName, notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Paused", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(0, notification.flags & Notification.FLAG_ONGOING_EVENT);

        // An empty artist while playing gives the text "Playing".
        call(activity, "media", "update", track("Song", "", true, 0, 0));
        assertEquals("Playing", posted(activity).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void clearCancelsTheNotificationAndReleasesTheSession() {
        MainActivity activity = Channels.start();
        call(activity, "media", "update", track("Song", "Band", true, 0, 1000));
        MediaSession first = activity.sessionHolder.mediaSession;
        // clear replies null, removes the notification and deactivates the first session.
        assertNull(call(activity, "media", "clear", null));
        assertNull(posted(activity));
        assertFalse(first.isActive());
        call(activity, "media", "update", track("Song", "Band", true, 0, 1000));
        // The next update builds a new session object instead of reviving the released one.
        assertNotSame(first, activity.sessionHolder.mediaSession);
        assertTrue(activity.sessionHolder.mediaSession.isActive());
    }

    @Test
    public void transportControlsArriveAsMediaEvents() {
        MainActivity activity = Channels.start();
        call(activity, "media", "update", track("Song", "Band", true, 0, 1000));
        // listen returns a list that collects each event sent on the stream.
        List<Object> events = Channels.listen(activity, "media_events");
        MediaSession session = activity.sessionHolder.mediaSession;
        for (String name : new String[]{"dispatchPlay", "dispatchPause", "dispatchNext", "dispatchPrevious"}) {
            dispatch(session, name);
        }
        // dispatchSeekTo takes the position as a long after the caller info.
        dispatch(session, "dispatchSeekTo", ClassParameter.from(long.class, 4200L));
        // Events arrive in dispatch order; only seek carries a second key, positionMs.
        assertEquals(Arrays.asList(Map.of("event", "play"), Map.of("event", "pause"), Map.of("event", "next"),
                Map.of("event", "previous"), Map.of("event", "seek", "positionMs", 4200L)), events);
    }

    // Nothing is sent before the Dart side listens or after it cancels; without a session holder
    // every method replies null.
    @Test
    public void silentWithoutListenerAndNullWithoutHolder() {
        MainActivity activity = Channels.start();
        call(activity, "media", "update", track("Song", "Band", true, 0, 1000));
        MediaSession session = activity.sessionHolder.mediaSession;
        // Dispatched before anyone listens, so it must not show up later.
        dispatch(session, "dispatchPlay");
        List<Object> events = Channels.listen(activity, "media_events");
        activity.cancel(Channels.PACKAGE + "media_events");
        // Dispatched after the cancel, so it must not be recorded either.
        dispatch(session, "dispatchPause");
        assertTrue(events.isEmpty());

        // Without a holder, every method, even an unknown one, completes with a null value instead
        // of not-implemented.
        activity.sessionHolder = null;
        for (String method : new String[]{"update", "clear", "noSuchMethod"}) {
            Channels.Reply reply = Channels.send(activity, "media", method, track("Song", "Band", true, 0, 1000));
            assertTrue(reply.done && !reply.notImplemented && reply.value == null);
        }
    }
}
