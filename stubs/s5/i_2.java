// Stand-in for the Flutter engine's EventChannel.StreamHandler: e is onListen, l is onCancel.
package s5;

public interface i_2 {
    void e(h_2 sink);

    void l();
}
