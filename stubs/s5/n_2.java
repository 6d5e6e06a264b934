// Stand-in for the Flutter engine's MethodChannel.MethodCallHandler.
package s5;

import app.channel.MethodCall;
import callbacks.ResultCallback;

public interface n_2 {
    void t(MethodCall call, ResultCallback result);
}
