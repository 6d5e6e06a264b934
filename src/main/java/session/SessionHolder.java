package session;

import android.app.NotificationManager;
import android.media.session.MediaSession;
import android.os.Handler;

import com.lanrinex.wifi_share.MainActivity;

/**
 * Holds the media session state for the media channel (the activity, the session, created on
 * the first "update" and cleared by "clear", and the notification manager) and is the stream
 * handler of the media event channel: transport events are posted on handler and sent to sink
 * while the Dart side listens.
 */
public final class SessionHolder implements s5.i_2 {
    public final MainActivity activity;
    public MediaSession mediaSession;
    public final NotificationManager notificationManager;
    public final Handler handler;
    public s5.h_2 sink;

    public SessionHolder(MainActivity activity, NotificationManager notificationManager, Handler handler) {
        this.activity = activity;
        this.notificationManager = notificationManager;
        this.handler = handler;
    }

    @Override
    public void e(s5.h_2 sink) {
        this.sink = sink;
    }

    @Override
    public void l() {
        this.sink = null;
    }
}
