package events;

import java.util.LinkedHashMap;
import java.util.Map;

import session.SessionHolder;

/**
 * Sends one named transport event ({"event": name} plus its arguments) to the media event
 * channel, if the Dart side is listening.
 */
public final class PostEventTask implements Runnable {
    public final SessionHolder channel;
    public final String event;
    public final Map args;

    public PostEventTask(SessionHolder channel, String event, Map args) {
        this.channel = channel;
        this.event = event;
        this.args = args;
    }

    @Override
    public void run() {
        s5.h_2 sink = channel.sink;
        if (sink == null) {
            return;
        }
        Map<Object, Object> payload = new LinkedHashMap<>();
        payload.put("event", event);
        if (args != null) {
            payload.putAll(args);
        }
        sink.success(payload);
    }
}
