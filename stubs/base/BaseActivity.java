// Stand-in for the Flutter embedding's activity: it plays the engine, keeping the method-call and
// event-stream handlers by channel name, so that a driver (the start command, the tests) can call
// a method on a channel and listen on an event channel as the Dart side would.
package base;

import android.app.Activity;
import android.os.Bundle;

import app.channel.MethodCall;
import callbacks.ResultCallback;

import java.util.HashMap;
import java.util.Map;

public class BaseActivity extends Activity {
    public final Map<String, s5.n_2> methodHandlers = new HashMap<>();
    public final Map<String, s5.i_2> streamHandlers = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configureChannels();
    }

    // The registration hook: the app sets its channel handlers here.
    public void configureChannels() {
    }

    public final void setMethodCallHandler(String channel, s5.n_2 handler) {
        methodHandlers.put(channel, handler);
    }

    public final void setStreamHandler(String channel, s5.i_2 handler) {
        streamHandlers.put(channel, handler);
    }

    public final void invokeMethod(String channel, String method, Object arguments, ResultCallback result) {
        s5.n_2 handler = methodHandlers.get(channel);
        if (handler == null) {
            result.notImplemented();
        } else {
            handler.t(new MethodCall(method, arguments), result);
        }
    }

    public final void listen(String channel, s5.h_2 sink) {
        streamHandlers.get(channel).e(sink);
    }

    public final void cancel(String channel) {
        streamHandlers.get(channel).l();
    }
}
