// Stand-in for the Flutter engine's MethodChannel.Result: the reply to one method call.
package callbacks;

public interface ResultCallback {
    void success(Object result);

    void error(String code, String message, Object details);

    void notImplemented();
}
