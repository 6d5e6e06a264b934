/*
 * Base of the measurement components: holds the MeasurementContext they belong to and checks
 * that a call runs on the context's worker thread.
 */
package app.dispatch;

import java.util.Objects;

public abstract class ComponentBase {
    /**
     * The owning MeasurementContext; callers cast it back.
     */
    public final Object context;

    public ComponentBase(MeasurementContext context) {
        this.context = Objects.requireNonNull(context);
    }

    /**
     * Throws unless the caller runs on the worker thread of the context's task executor.
     */
    public void ensureThread() {
        TaskExecutor executor = ((MeasurementContext) this.context).taskExecutor;
        MeasurementContext.ensureInitialized(executor);
        executor.ensureThread();
    }

    /**
     * The same check as ensureThread, under the name the measurement tasks call.
     */
    public final void checkOnWorkerThread() {
        ensureThread();
    }
}
