package app.dispatch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobScheduler;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.SystemClock;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

public class EngagementTest extends MeasurementTestBase {

    private ActivityTracker tracker() {
        ActivityTracker tracker = new ActivityTracker(ctx);
        tracker.initialize();
        return tracker;
    }

    /** Params of logged events, null unless "auto" "_e". */
    private List<Bundle> engagements() {
        List<Bundle> events = new CopyOnWriteArrayList<>();
        ctx.externalLogger.listeners.add((origin, name, params) -> events.add("auto_e".equals(origin + name) ? params : null));
        return events;
    }

    @Test
    public void pauseAndResumeByTheResetFlagRules() throws Exception {
        ActivityTracker tracker = tracker();
        EngagementTimer timer = tracker.engagementTimer;
        ctx.settings.timerEnabled = true;
        ((ServiceTask) timer.callback).schedule(60_000);
        onWorker(new ActivityStateTask(tracker, 5000, 1));
        assertEquals(0, ((ServiceTask) timer.callback).scheduledAt);
        Runnable check = (Runnable) tracker.inactivityHandler.pendingCheck;
        idleFor(1999);
        assertTrue(tracker.handler.hasCallbacks(check));
        ctx.sessionState.policy.set(true);
        onWorker(new ActivityStateTask(tracker, 6000, 0));
        assertFalse(tracker.handler.hasCallbacks(check));
        assertFalse(ctx.sessionState.policy.isSet());
        assertFalse(tracker.active);
        assertEquals(6000, timer.lastEventTime);
        assertNotEquals(0, tracker.sessionTimer.lastResumeElapsed);

        ctx.settings.timerEnabled = false;
        Flags.sessionElapsedTime.value = false;
        onWorker(new ActivityStateTask(tracker, 7000, 0));
        assertEquals(6000, timer.startTime);
        assertEquals(0, tracker.sessionTimer.lastResumeElapsed);
        Flags.resetEngagementOnResume.value = false;
        tracker.active = true;
        onWorker(new ActivityStateTask(tracker, 8000, 0));
        assertEquals(6000, timer.startTime);
        ctx.sessionState.policy.set(true);
        ctx.measurementEnabled = false;
        tracker.sessionTimer.lastResumeTime = 0;
        onWorker(new ActivityStateTask(tracker, 9000, 0));
        assertEquals(9000, timer.startTime);
        assertEquals(0, tracker.sessionTimer.lastResumeTime);
    }

    @Test
    public void appBackgroundedByTheEngagementClientVersionAndUploadRules() throws Exception {
        Flags.SGTM_BATCH_UPLOAD.value = true;
        List<Bundle> events = engagements();
        ActivityTracker tracker = tracker();
        EngagementTimer timer = tracker.engagementTimer;
        ServiceTask callback = (ServiceTask) timer.callback;
        tracker.active = false;
        timer.startTime = timer.lastEventTime = 1000;
        onWorker(new ActivityStateTask(tracker, 4000, 1));
        idleFor(2000);
        await(() -> binder.codes.contains(26));
        assertTrue(ctx.sessionState.policy.isSet());
        assertTrue(tracker.active);
        assertEquals(3000, events.get(0).getLong("_et"));
        assertEquals(0, callback.scheduledAt);
        assertEquals(5000, latency());

        app.getSystemService(JobScheduler.class).cancelAll();
        Flags.SGTM_BATCH_UPLOAD.value = false;
        callback.schedule(60_000);
        ctx.settings.engagementDisabled = true;
        ctx.serviceClient().remoteService = true;
        new InactivityCheckTask(tracker.inactivityHandler, 1, 9000).run();
        idleFor(0);
        assertEquals(1, events.size());
        assertNotEquals(0, callback.scheduledAt);
        assertEquals(1, binder.codes.size());
        assertEquals(-1, latency());
        PackageInfo services = new PackageInfo();
        services.packageName = MeasurementUtils.SERVICE_PACKAGE;
        services.setLongVersionCode(242_600_000L);
        shadowOf(app.getPackageManager()).installPackage(services);
        Flags.SGTM_BATCH_UPLOAD.value = true;
        ctx.settings.packageSettings.add(app.getPackageName());
        new InactivityCheckTask(tracker.inactivityHandler, 1, 9000).run();
        idleFor(0);
        assertEquals(2, binder.codes.size());
        assertEquals(1000, latency());
    }

    @Test
    public void engagementOverOneSecondOrForcedRepeats() throws Exception {
        Flags.engagementInterval.value = 7000L;
        List<Bundle> events = engagements();
        EngagementTimer timer = tracker().engagementTimer;
        long now = SystemClock.elapsedRealtime();
        timer.startTime = now - 999;
        onWorker(() -> assertFalse(timer.recordEngagement(now, false, false)));
        assertTrue(events.isEmpty());
        assertNotEquals(0, ctx.sessionState.lastActive.get());
        timer.startTime = now - 2000;
        timer.lastEventTime = now - 1500;
        onWorker(() -> assertTrue(timer.recordEngagement(now, false, false)));
        assertEquals(1500, events.get(0).getLong("_et"));
        assertEquals(now, timer.lastEventTime);
        idleFor(6999);
        assertEquals(1, events.size());
        idleFor(1);
        assertEquals(7000, events.get(1).getLong("_et"));
        assertEquals(now + 7000, ctx.sessionTracker.sessionStart);
        onWorker(() -> assertTrue(timer.recordEngagement(now + 7500, true, false)));
        onWorker(() -> assertTrue(timer.recordEngagement(now + 9000, false, true)));
        assertEquals(500, events.get(2).getLong("_et"));
        assertEquals(3, events.size());
        assertEquals(now + 7500, timer.lastEventTime);
    }
}
