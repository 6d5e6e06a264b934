// Stand-in for the Play services Tasks.forResult: a task already completed with the given result.
package taskutil;

import task.AsyncResult;

public final class AsyncResults {
    public static AsyncResult completed(Object result) {
        return new AsyncResult(result);
    }
}
