// Stand-in for WorkManager's Worker: doWork runs on a background thread and its result completes the future G.
package androidx.work;

import app.dispatch.ActionRunnable;
import app.futures.ResultFuture;
import work.WorkResult;

public abstract class Worker {
    public final ResultFuture G = new ResultFuture();

    public abstract WorkResult doWork();

    public ResultFuture startWork() {
        new Thread(new ActionRunnable(20, this)).start();
        return G;
    }
}
