/*
 * Times how long a screen is engaged for an ActivityTracker and sends the elapsed time as an
 * event; it also serves as a seeker, where its fields take other roles. In the engagement role,
 * tracker is the owning ActivityTracker and callback the ServiceTask that repeats recording.
 * startTime is the last record time and lastEventTime the last event time. In the seeker role,
 * callback is a TrackOutput and startTime is passed to the seek map and must not be -1.
 * lastEventTime then holds a pending position that read consumes once.
 */
package app.dispatch;

import android.os.Bundle;

import com.google.android.gms.internal.ads.D_2;
import com.google.android.gms.internal.ads.K_2;
import com.google.android.gms.internal.ads.Nb;
import com.google.android.gms.internal.ads.Ro;
import com.google.android.gms.internal.ads.s7;
import com.google.android.gms.internal.ads.v_2;
import com.google.android.gms.internal.ads.x1_2;

import extractor.DefaultSeekMap;
import extractor.ExtractorInput;
import extractor.SeekMap;
import extractor.TrackOutput;
import seek.Seeker;
import util.Preconditions;
import util.Searches;

public final class EngagementTimer implements x1_2, Seeker {
    public Object callback;
    public long lastEventTime;
    public long startTime;
    public Object tracker;

    public EngagementTimer(long start) {
        s7.m0(this.callback == null);
        this.startTime = start;
        this.lastEventTime = start + 65536L;
    }

    @Override
    public K_2 b() {
        boolean valid;
        if (this.startTime != -1) {
            valid = true;
        } else {
            valid = false;
        }
        s7.m0(valid);
        return new D_2(0, this.startTime, (TrackOutput) this.callback);
    }

    @Override
    public void e(long target) {
        long[] points = (long[]) ((Nb) this.tracker).C;
        this.lastEventTime = points[Ro.k(points, target, true)];
    }

    /**
     * Returns a pending position once, encoded as its negation minus 2, then clears it. With
     * lastEventTime 10, the first call returns -12 and sets -1, and every later call returns -1
     * until a seek stores a new position.
     */
    @Override
    public long read(ExtractorInput extractorInput) {
        long pending = this.lastEventTime;
        if (pending >= 0) {
            this.lastEventTime = -1;
            return -(pending + 2);
        }
        return -1;
    }

    @Override
    public SeekMap createSeekMap() {
        boolean valid;
        if (this.startTime != -1) {
            valid = true;
        } else {
            valid = false;
        }
        Preconditions.checkState(valid);
        TrackOutput trackOutput = (TrackOutput) this.callback;
        long start = this.startTime;
        return new DefaultSeekMap(0, start, trackOutput);
    }

    @Override
    public long i(v_2 input) {
        long pending = this.lastEventTime;
        if (pending >= 0) {
            this.lastEventTime = -1;
            return -(pending + 2);
        }
        return -1;
    }

    @Override
    public void startSeek(long target) {
        long[] points = (long[]) ((InactivityHandler) this.tracker).pendingCheck;
        // The long[] comes from the pendingCheck of the InactivityHandler held in tracker.
        // lastEventTime becomes the entry at the index Searches.binarySearch returns, ready for
        // the next read.
        this.lastEventTime = points[Searches.binarySearch(points, target, true)];
    }

    public EngagementTimer(long startTime, int fallbackInterval) {
        Preconditions.checkState(this.callback == null);
        this.startTime = startTime;
        this.lastEventTime = startTime + fallbackInterval;
    }

    public EngagementTimer() {
    }

    public final boolean recordEngagement(long timestamp, boolean force, boolean isRestart) {
        ActivityTracker activityTracker = (ActivityTracker) this.tracker;
        activityTracker.ensureThread();
        activityTracker.ensureInitialized();
        MeasurementContext context = (MeasurementContext) activityTracker.context;
        if (context.isMeasurementEnabled()) {
            SessionState sessionState = context.sessionState;
            MeasurementContext.ensureStateInitialized(sessionState);
            context.clock.getClass();
            long currentTimeMillis = System.currentTimeMillis();
            sessionState.lastActive.record(currentTimeMillis);
        }
        // Example: timestamp 5000 with startTime 4500 gives 500, which is under 1000. Unless
        // forced, the call returns false, and only lastActive has changed.
        long delta = timestamp - startTime;
        Logger logger = context.logger;
        if (!force && delta < 1000) {
            MeasurementContext.ensureInitialized(logger);
            Long deltaBoxed = delta;
            logger.info.log(deltaBoxed, "Screen exposed for less than 1000 ms. Event not sent. time");
            return false;
        }
        // A non-restart measures from the last event instead. With startTime 3000, lastEventTime
        // 3500 and timestamp 5000, the 2000 passes the check but 1500 is recorded and
        // lastEventTime moves to 5000. A restart records 2000 and leaves lastEventTime alone.
        if (!isRestart) {
            delta = timestamp - lastEventTime;
            lastEventTime = timestamp;
        }
        MeasurementContext.ensureInitialized(logger);
        Long deltaBoxed = delta;
        logger.info.log(deltaBoxed, "Recording user engagement, ms");
        Bundle bundle = new Bundle();
        bundle.putLong("_et", delta);
        boolean sendFlag = !context.settings.isTimerEnabled();
        BundleFactory factory = context.bundleFactory;
        MeasurementContext.ensureComponentInitialized(factory);
        EventUtils.logEventWithParams(factory.createBundle(sendFlag), bundle, true);
        // Only non-restart calls log the _e event through the external logger; the factory call
        // above runs in both cases.
        if (!isRestart) {
            ExternalEventLogger eventLogger = context.externalLogger;
            MeasurementContext.ensureComponentInitialized(eventLogger);
            eventLogger.logEvent("auto", "_e", bundle);
        }
        // startTime moves to this record. The callback is then cancelled and rescheduled by the
        // engagementInterval flag value, so periodic recording continues from here.
        startTime = timestamp;
        TaskBase task = (ServiceTask)callback;
        task.cancel();
        task.schedule(Flags.engagementInterval.get(null));
        return true;
    }
}
