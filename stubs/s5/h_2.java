// Stand-in for the Flutter engine's EventChannel.EventSink.
package s5;

public interface h_2 {
    void success(Object event);

    void error(String code, String message, Object details);

    void endOfStream();
}
