/*
 * Holds per-activity timing state. The constructor links a new EngagementTimer back to itself,
 * gives it a ServiceTask callback and sets both of its times to the current elapsed realtime. It
 * also creates an InactivityHandler and a SessionTimer that point at it. performInitialization
 * returns false, so initialize always marks it initialized.
 */
package app.dispatch;

import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.internal.ads.ht;

import java.util.Objects;

import session.SessionTimer;

public final class ActivityTracker extends InitializableComponent {
    /**
     * Starts true; the resume path clears this flag on the inactivity handler's owner.
     */
    public boolean inBackground = true;
    public final EngagementTimer engagementTimer;
    public ht handler;
    public final InactivityHandler inactivityHandler;
    public final SessionTimer sessionTimer = new SessionTimer(this);

    public ActivityTracker(MeasurementContext measurementContext) {
        super(measurementContext);
        EngagementTimer timer = new EngagementTimer();
        timer.tracker = Objects.requireNonNull(this);
        MeasurementContext owner = (MeasurementContext) this.context;
        timer.callback = new ServiceTask(timer, owner);
        owner.clock.getClass();
        timer.lastEventTime = timer.startTime = SystemClock.elapsedRealtime();
        this.engagementTimer = timer;
        this.inactivityHandler = new InactivityHandler(this);
    }

    @Override
    public final boolean performInitialization() {
        return false;
    }

    /**
     * The handler is created at most once, on the main looper, and then reused.
     */
    public final void ensureHandler() {
        ensureThread();
        if (this.handler == null) {
            this.handler = new ht(Looper.getMainLooper(), 1);
        }
    }
}
