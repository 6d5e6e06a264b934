/*
 * Sends the TRIGGERS_AVAILABLE broadcast to the packages queued in pendingPackages, one per
 * run of its ServiceTask (kind 2); dispatchNext schedules the next run while packages are left.
 */
package app.dispatch;

import android.content.Context;

import java.util.ArrayDeque;
import java.util.Objects;

import executor.Executors;
import time.Clock;

public final class TriggerDispatcher implements AppComponents {
    /**
     * Delay between two broadcasts.
     */
    public static final long DISPATCH_INTERVAL_MS = 1000L;

    public final MeasurementContext contextHolder;
    public final ArrayDeque<String> pendingPackages = new ArrayDeque<>();
    public volatile long lastTriggerTime;
    public final ServiceTask task;

    public TriggerDispatcher(MeasurementContext contextHolder) {
        this.contextHolder = Objects.requireNonNull(contextHolder);
        this.task = new ServiceTask(this, this);
    }

    /**
     * On the worker thread: schedules the next broadcast while packages are queued.
     */
    public final void dispatchNext() {
        getTaskExecutor().ensureThread();
        if (!this.pendingPackages.isEmpty()) {
            this.task.schedule(DISPATCH_INTERVAL_MS);
        }
    }

    @Override
    public final Context getContext() {
        return this.contextHolder.context;
    }

    @Override
    public final Logger getLogger() {
        MeasurementContext.ensureInitialized(this.contextHolder.logger);
        return this.contextHolder.logger;
    }

    @Override
    public final Clock getClock() {
        return this.contextHolder.clock;
    }

    @Override
    public final Executors getExecutors() {
        return this.contextHolder.getExecutors();
    }

    @Override
    public final TaskExecutor getTaskExecutor() {
        MeasurementContext.ensureInitialized(this.contextHolder.taskExecutor);
        return this.contextHolder.taskExecutor;
    }
}
