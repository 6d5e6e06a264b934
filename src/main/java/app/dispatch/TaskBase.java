/*
 * A task that runs once after a delay: schedule posts it on the main looper, and when the delay
 * has passed runTask is handed to the worker executor (getTaskExecutor). cancel removes a pending
 * run; scheduling again replaces it.
 */
package app.dispatch;

import android.os.Handler;
import android.os.Looper;

import java.util.Objects;

public abstract class TaskBase {
    private static Handler handler;

    public final AppComponents components;
    private final Runnable post;

    public TaskBase(AppComponents components) {
        this.components = Objects.requireNonNull(components);
        this.post = () -> {
            TaskExecutor executor = this.components.getTaskExecutor();
            MeasurementContext.ensureInitialized(executor);
            executor.execute(this::runTask);
        };
    }

    public abstract void runTask();

    public final void schedule(long delayMs) {
        cancel();
        if (delayMs < 0) {
            return;
        }
        handler().postDelayed(this.post, delayMs);
    }

    public final void cancel() {
        handler().removeCallbacks(this.post);
    }

    private static synchronized Handler handler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
