/*
 * Applies an activity lifecycle change to an ActivityTracker at a given timestamp. Kind 0 is a
 * resume: it logs the resume and may restart the engagement timer from the timestamp. It then
 * cancels any pending inactivity check, clears the backgrounded flag, marks the tracker as in the
 * foreground and records the session timer. Any other kind is a pause: it posts an InactivityCheckTask 2000
 * ms later and, when the timer setting is on, cancels the engagement callback. The pause stores
 * its check as pendingCheck on the InactivityHandler, which is how a later resume finds and
 * removes it.
 */
package app.dispatch;

import android.os.SystemClock;

import java.util.Objects;

import session.SessionTimer;
import time.Clock;

public final class ActivityStateTask implements Runnable {
    public final long timestamp;
    public final ActivityTracker tracker;
    public final int kind;

    /**
     * The tracker must be non-null or construction throws. The kind is kept as given, and run
     * treats 0 as a resume and every other value, including 1, as a pause.
     */
    public ActivityStateTask(ActivityTracker tracker, long timestamp, int kind) {
        this.kind = kind;
        switch (kind) {
            case 1:
                this.timestamp = timestamp;
                this.tracker = Objects.requireNonNull(tracker);
                return;
            default:
                this.timestamp = timestamp;
                this.tracker = Objects.requireNonNull(tracker);
                return;
        }
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                ActivityTracker currentTracker = tracker;
                // The thread check runs first; ensureHandler then creates this tracker's
                // main-looper handler only if it is still null.
                currentTracker.ensureThread();
                currentTracker.ensureHandler();
                MeasurementContext context = (MeasurementContext) currentTracker.context;
                Logger logger = context.logger;
                MeasurementContext.ensureInitialized(logger);
                long time = timestamp;
                Long boxedTime = time;
                logger.info.log(boxedTime, "Activity resumed, time");
                AppSettings settings = context.settings;
                boolean enabled = settings.isEnabled(null, Flags.resetEngagementOnResume);
                EngagementTimer engagementTimer = currentTracker.engagementTimer;
                // Decides whether the engagement timer restarts from the resume time. With the
                // reset flag on, it restarts when the timer setting is on or the tracker is still
                // in the background. With the flag off, it restarts when the timer setting is on
                // or the backgrounded flag is set. For example, flag off, timer off and the flag
                // unset breaks out of the block and leaves the timer untouched.
                update: {
                    if (enabled) {
                        if (settings.isTimerEnabled() || currentTracker.inBackground) {
                            ((ActivityTracker)engagementTimer.tracker).ensureThread();
                            ((ServiceTask)engagementTimer.callback).cancel();
                            // After the scheduled engagement run is cancelled, both times are
                            // moved to the resume time, so the next recorded engagement is
                            // measured from here.
                            engagementTimer.startTime = time;
                            engagementTimer.lastEventTime = time;
                        }
                    } else {
                        if (!settings.isTimerEnabled()) {
                            SessionState sessionState = context.sessionState;
                            MeasurementContext.ensureStateInitialized(sessionState);
                            if (!sessionState.backgrounded.isSet()) {
                                break update;
                            }
                        }
                        ((ActivityTracker)engagementTimer.tracker).ensureThread();
                        ((ServiceTask)engagementTimer.callback).cancel();
                        engagementTimer.startTime = time;
                        engagementTimer.lastEventTime = time;
                    }
                }
                InactivityHandler inactivityHandler = currentTracker.inactivityHandler;
                ActivityTracker owner = (ActivityTracker) inactivityHandler.owner;
                owner.ensureThread();
                // Removes the check that a pause posted, so a resume within its 2000 ms delay
                // keeps that inactivity check from running.
                InactivityCheckTask pending = (InactivityCheckTask) inactivityHandler.pendingCheck;
                if (pending != null) {
                    owner.handler.removeCallbacks(pending);
                }
                SessionState ownerSession = ((MeasurementContext) owner.context).sessionState;
                MeasurementContext.ensureStateInitialized(ownerSession);
                ownerSession.backgrounded.set(false);
                owner.ensureThread();
                owner.inBackground = false;
                SessionTimer sessionTimer = currentTracker.sessionTimer;
                ActivityTracker sessionOwner = (ActivityTracker) sessionTimer.owner;
                sessionOwner.ensureThread();
                MeasurementContext sessionContext = (MeasurementContext) sessionOwner.context;
                // The session timer is recorded only while measurement is enabled. It receives
                // wall-clock milliseconds and, when the sessionElapsedTime flag is on, elapsed
                // realtime; otherwise elapsed time is passed as 0.
                if (sessionContext.isMeasurementEnabled()) {
                    Clock clock = sessionContext.clock;
                    // getClass has no use here except to throw if the clock is null; the times
                    // themselves are read directly from System and SystemClock.
                    clock.getClass();
                    long currentTimeMillis = System.currentTimeMillis();
                    long elapsedRealtime;
                    if (sessionContext.settings.isEnabled(null, Flags.sessionElapsedTime)) {
                        clock.getClass();
                        elapsedRealtime = SystemClock.elapsedRealtime();
                    } else {
                        elapsedRealtime = 0;
                    }
                    sessionTimer.record(currentTimeMillis, elapsedRealtime);
                    return;
                }
                return;
            }
            default: {
                ActivityTracker currentTracker = tracker;
                currentTracker.ensureThread();
                currentTracker.ensureHandler();
                MeasurementContext context = (MeasurementContext) currentTracker.context;
                Logger logger = context.logger;
                MeasurementContext.ensureInitialized(logger);
                long time = timestamp;
                Long boxedTime = time;
                logger.info.log(boxedTime, "Activity paused, time");
                InactivityHandler inactivityHandler = currentTracker.inactivityHandler;
                ActivityTracker owner = (ActivityTracker) inactivityHandler.owner;
                ((MeasurementContext) owner.context).clock.getClass();
                long currentTimeMillis = System.currentTimeMillis();
                // The task carries the current wall-clock time and the pause timestamp. It is
                // stored as pendingCheck before posting, so a resume can remove it.
                InactivityCheckTask pending = new InactivityCheckTask(inactivityHandler, currentTimeMillis, time);
                inactivityHandler.pendingCheck = pending;
                owner.handler.postDelayed(pending, 2000);
                // On pause the engagement callback is cancelled only when the timer setting is on;
                // otherwise it stays scheduled.
                if (context.settings.isTimerEnabled()) {
                    ((ServiceTask)currentTracker.engagementTimer.callback).cancel();
                    return;
                }
                return;
            }
        }
    }
}
