// Stand-in for WorkManager's WorkerWrapper: one work spec, its worker, the started work and its result.
package app.worker;

import androidx.work.Worker;
import app.workspec.WorkSpec;
import work.WorkResult;

public class WorkerWrapper {
    public static final String TAG = "WorkerWrapper";

    public final WorkSpec workSpec;
    public final Worker worker;
    public Object workResult;
    public WorkResult result;
    public boolean finished;

    public WorkerWrapper(WorkSpec workSpec, Worker worker) {
        this.workSpec = workSpec;
        this.worker = worker;
    }

    public void finishWork() {
        finished = true;
    }
}
