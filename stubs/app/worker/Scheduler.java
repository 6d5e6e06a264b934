// Stand-in for a WorkManager scheduler: its processor, which keeps listeners per work id.
package app.worker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Scheduler {
    public final Processor processor = new Processor();

    /** Stand-in for WorkManager's Processor. */
    public static class Processor {
        public final Map<String, List<Object>> listeners = new HashMap<>();

        public void addListener(String workSpecId, Object listener) {
            listeners.computeIfAbsent(workSpecId, id -> new ArrayList<>()).add(listener);
        }
    }
}
