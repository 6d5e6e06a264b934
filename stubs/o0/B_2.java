// Stand-in for media3's ExoPlayerImpl: the skip-silence flag v0 and the listener set M its changes are sent through.
package o0;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

public class B_2 {
    public boolean v0;
    public final Listeners M = new Listeners();

    // Stand-in for media3's ListenerSet: e(eventId, event) hands the event to every listener.
    public static final class Listeners {
        public final List<BiConsumer<Integer, Object>> listeners = new ArrayList<>();

        public void e(int eventId, Object event) {
            for (BiConsumer<Integer, Object> listener : listeners) {
                listener.accept(eventId, event);
            }
        }
    }
}
