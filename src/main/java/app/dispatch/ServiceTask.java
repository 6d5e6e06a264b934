/*
 * Runs one of three jobs, fixed by the constructor used; the target is held as Object and cast
 * back by kind in runTask. Kind 0 records engagement for an EngagementTimer and starts the session
 * tracker. Kind 1 prepares an UploadHandler and checks its upload task. Kind 2 sends at most one
 * pending trigger notification and then asks the dispatcher to continue.
 */
package app.dispatch;

import android.app.BroadcastOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import java.util.Objects;

import compat.BroadcastCompat;

public final class ServiceTask extends TaskBase {
    public final Object target;
    public final int kind;

    public ServiceTask(EngagementTimer timer, AppComponents appComponents) {
        super(appComponents);
        this.kind = 0;
        this.target = Objects.requireNonNull(timer);
    }

    public ServiceTask(UploadHandler handler, AppComponents appComponents) {
        super(appComponents);
        this.kind = 1;
        this.target = Objects.requireNonNull(handler);
    }

    public ServiceTask(TriggerDispatcher dispatcher, AppComponents appComponents) {
        super(appComponents);
        this.kind = 2;
        this.target = Objects.requireNonNull(dispatcher);
    }

    @Override
    public final void runTask() {
        switch (this.kind) {
            case 0:
                EngagementTimer timer = (EngagementTimer) this.target;
                ActivityTracker tracker = (ActivityTracker) timer.tracker;
                tracker.ensureThread();
                MeasurementContext context = (MeasurementContext) tracker.context;
                context.clock.getClass();
                // Engagement is recorded at the current elapsed realtime, neither forced nor a
                // restart, so it is dropped when under 1000 ms from the timer's start. The session
                // tracker is started either way, since the result is ignored.
                timer.recordEngagement(SystemClock.elapsedRealtime(), false, false);
                SessionTracker sessionTracker = context.sessionTracker;
                MeasurementContext.ensureTrackerInitialized(sessionTracker);
                context.clock.getClass();
                sessionTracker.start(SystemClock.elapsedRealtime());
                return;
            case 1:
                UploadHandler handler = (UploadHandler) this.target;
                handler.prepare();
                Logger logger = ((MeasurementContext) handler.context).logger;
                MeasurementContext.ensureInitialized(logger);
                logger.info.logMessage("Starting upload from DelayedRunnable");
                handler.uploadScheduler.ensureInitialized();
                return;
            default:
                TriggerDispatcher dispatcher = (TriggerDispatcher) this.target;
                dispatcher.getTaskExecutor().ensureThread();
                // Takes at most one package name per run. dispatchNext is called whether or not
                // one was found, including when the queue is empty.
                String packageName = dispatcher.pendingPackages.pollFirst();
                if (packageName != null) {
                    dispatcher.getClock().getClass();
                    // lastTriggerTime is updated before the broadcast goes out, using elapsed
                    // realtime.
                    dispatcher.lastTriggerTime = SystemClock.elapsedRealtime();
                    dispatcher.getLogger().info.log(packageName, "Sending trigger URI notification to app");
                    Intent intent = new Intent();
                    intent.setAction("com.google.android.gms.measurement.TRIGGERS_AVAILABLE");
                    intent.setPackage(packageName);
                    Context appContext = dispatcher.contextHolder.context;
                    // Below API 34 a plain broadcast is sent. From 34 on, the broadcast carries an
                    // options bundle built from BroadcastOptions.makeBasic through
                    // BroadcastCompat.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                        appContext.sendBroadcast(intent);
                    } else {
                        BroadcastCompat.send(appContext, intent, BroadcastCompat.makeBasic(BroadcastOptions.makeBasic()).toBundle());
                    }
                }
                dispatcher.dispatchNext();
                return;
        }
    }
}
