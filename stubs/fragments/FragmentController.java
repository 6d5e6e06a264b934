// Stand-in for androidx FragmentManager: its queue of pending fragment actions.
package fragments;

import java.util.ArrayList;
import java.util.List;

public class FragmentController {
    public final List<Runnable> pendingActions = new ArrayList<>();

    /** Runs and clears the queued actions; true when there were any. */
    public boolean executePendingActions(boolean allowStateLoss) {
        List<Runnable> actions = new ArrayList<>(pendingActions);
        pendingActions.clear();
        for (Runnable action : actions) {
            action.run();
        }
        return !actions.isEmpty();
    }
}
