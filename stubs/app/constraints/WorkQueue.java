// Stand-in for WorkManager's constraint-tracking scheduler: running and tracked specs, and the tracker told of changes.
package app.constraints;

import app.workspec.WorkSpec;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WorkQueue {
    public final Object lock = new Object();
    public final Map<String, WorkSpec> running = new HashMap<>();
    public final Set<WorkSpec> tracked = new HashSet<>();
    public final Tracker tracker = new Tracker();

    /** Stand-in for WorkManager's WorkConstraintsTracker: the specs whose constraints it watches. */
    public static class Tracker {
        public List<WorkSpec> watched = new ArrayList<>();

        public void onChanged(Collection<WorkSpec> specs) {
            watched = new ArrayList<>(specs);
        }
    }
}
