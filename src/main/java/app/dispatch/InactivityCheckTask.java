/*
 * Runs when the delayed inactivity check fires but does no work on the posting thread. It wraps
 * itself in an ActionRunnable of kind 4 and hands that to the measurement context's task executor.
 * It carries the pause's wall-clock time as startTime and the pause timestamp as eventTime.
 */
package app.dispatch;

import java.util.Objects;

public final class InactivityCheckTask implements Runnable {
    public final long eventTime;
    public final InactivityHandler owner;
    public final long startTime;

    public InactivityCheckTask(InactivityHandler owner, long startTime, long eventTime) {
        this.owner = Objects.requireNonNull(owner);
        this.startTime = startTime;
        this.eventTime = eventTime;
    }

    @Override
    public final void run() {
        TaskExecutor executor = ((MeasurementContext) ((ActivityTracker) owner.owner).context).taskExecutor;
        MeasurementContext.ensureInitialized(executor);
        executor.execute(new ActionRunnable(4, this));
    }
}
