/*
 * The measurement worker: one background thread that runs the tasks handed to execute in order.
 * ensureThread throws when called from any other thread.
 */
package app.dispatch;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TaskExecutor extends InitializableComponent implements executor.Executors {
    private final ExecutorService executor;
    private volatile Thread workerThread;

    public TaskExecutor(MeasurementContext context) {
        super(context);
        this.executor = Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable, "measurement-worker");
            thread.setDaemon(true);
            this.workerThread = thread;
            return thread;
        });
    }

    @Override
    public final boolean performInitialization() {
        return false;
    }

    public final void execute(Runnable task) {
        this.executor.execute(task);
    }

    @Override
    public final void ensureThread() {
        if (Thread.currentThread() != this.workerThread) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }
}
