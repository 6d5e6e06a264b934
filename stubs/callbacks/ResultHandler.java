// Stand-in for a WorkManager-style continuation: called with the result of a piece of work.
package callbacks;

import work.WorkResult;

public interface ResultHandler {
    Object onResult(WorkResult result);
}
