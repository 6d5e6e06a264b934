package com.lanrinex.wifi_share;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import callbacks.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/** Plays the Dart side for the tests and the start command: calls methods and listens on channels. */
public final class Channels {
    public static final String PACKAGE = "com.lanrinex.wifi_share/";

    private Channels() {
    }

    public static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** A reply as the Dart side sees it: a value, an error code, or not-implemented. */
    public static final class Reply implements ResultCallback {
        public volatile boolean done;
        public volatile boolean notImplemented;
        public volatile String errorCode;
        public volatile Object value;

        @Override
        public void success(Object result) {
            value = result;
            done = true;
        }

        @Override
        public void error(String code, String message, Object details) {
            errorCode = code;
            done = true;
        }

        @Override
        public void notImplemented() {
            notImplemented = true;
            done = true;
        }
    }

    /** Calls a method on channel `<package>/word` and runs the main looper until it replies (10 s at most). */
    public static Reply send(MainActivity activity, String word, String method, Object arguments) {
        Reply reply = new Reply();
        activity.invokeMethod(PACKAGE + word, method, arguments, reply);
        await(() -> reply.done, 10_000);
        return reply;
    }

    /** The value a method replies with. */
    public static Object call(MainActivity activity, String word, String method, Object arguments) {
        Reply reply = send(activity, word, method, arguments);
        if (!reply.done) {
            throw new AssertionError(word + " " + method + " did not reply");
        }
        return reply.value;
    }

    /** Listens on event channel `<package>/word`; the events arrive in the returned list. */
    public static List<Object> listen(MainActivity activity, String word) {
        List<Object> events = new ArrayList<>();
        activity.listen(PACKAGE + word, new s5.h_2() {
            @Override
            public void success(Object event) {
                events.add(event);
            }

            @Override
            public void error(String code, String message, Object details) {
                events.add(code);
            }

            @Override
            public void endOfStream() {
            }
        });
        return events;
    }

    public interface Condition {
        boolean holds();
    }

    /** Runs the main looper until the condition holds or the time is up; returns whether it holds. */
    public static boolean await(Condition condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }
}
