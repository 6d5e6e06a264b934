/*
 * Drives ActivityTracker and its EngagementTimer through activity-state changes, inactivity checks
 * and direct recordEngagement calls. It checks what reaches the bound measurement service. Each
 * test builds a tracker with tracker(), runs state changes on the worker through onWorker,
 * advances the main looper with idleFor, and then decodes the service's log-event requests with
 * engagements(). Flags and context settings are changed between steps, so each assertion depends
 * on the state the earlier steps left behind.
 */
package app.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobScheduler;
import android.content.pm.PackageInfo;
import android.os.Parcel;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class EngagementTest extends MeasurementTestBase {

    /**
     * Every test gets its tracker here, because running ActivityStateTask on a tracker that was
     * never initialized throws IllegalStateException, as componentChecksAndDisabledGate shows.
     */
    private ActivityTracker tracker() {
        ActivityTracker tracker = new ActivityTracker(ctx);
        tracker.initialize();
        return tracker;
    }

    /** The _et of each "auto" "_e" event the measurement service received, in order. */
    private List<Long> engagements() {
        List<Long> times = new ArrayList<>();
        // codes and requests are appended together in ServiceBinder.onTransact, so index i of one
        // belongs to index i of the other. Only code 2 requests are decoded; others, such as code
        // 26, are skipped.
        for (int i = 0; i < binder.codes.size(); i++) {
            if (binder.codes.get(i) == 2) {
                Parcel request = binder.requests.get(i);
                // Rewinds first because the parcel may already have been read. Then the interface
                // token and the 1 marker that precedes a Parcelable are consumed before the
                // EventParcel.
                request.setDataPosition(0);
                request.enforceInterface("com.google.android.gms.measurement.internal.IMeasurementService");
                request.readInt();
                EventParcel event = EventParcel.CREATOR.createFromParcel(request);
                // Any code 2 request that is not the auto-origin _e event fails the test here.
                assertEquals("auto_e", event.origin + event.name);
                times.add(event.params.getLong("_et"));
            }
        }
        return times;
    }

    @Test
    public void pauseAndResumeByTheResetFlagRules() throws Exception {
        ActivityTracker tracker = tracker();
        EngagementTimer timer = tracker.engagementTimer;
        ctx.settings.timerEnabled = true;
        ((ServiceTask) timer.callback).schedule(1000);
        // State 1 at time 5000 leaves an inactivity check pending on the tracker's handler. After
        // 1999 ms it is still pending and nothing has been sent.
        onWorker(new ActivityStateTask(tracker, 5000, 1));
        Runnable check = (Runnable) tracker.inactivityHandler.pendingCheck;
        idleFor(1999);
        assertTrue(engagements().isEmpty());
        assertTrue(tracker.handler.hasCallbacks(check));
        ctx.sessionState.backgrounded.set(true);
        // With backgrounded set, state 0 at 6000 removes the pending check, clears backgrounded
        // and inBackground, records 6000 as the last event time and stamps a resume.
        onWorker(new ActivityStateTask(tracker, 6000, 0));
        assertFalse(tracker.handler.hasCallbacks(check));
        assertFalse(ctx.sessionState.backgrounded.isSet());
        assertFalse(tracker.inBackground);
        assertEquals(6000, timer.lastEventTime);
        assertNotEquals(0, tracker.sessionTimer.lastResumeElapsed);

        // With the timer and sessionElapsedTime off, a resume at 7000 keeps startTime at 6000 and
        // zeroes lastResumeElapsed.
        ctx.settings.timerEnabled = false;
        Flags.sessionElapsedTime.value = false;
        onWorker(new ActivityStateTask(tracker, 7000, 0));
        assertEquals(6000, timer.startTime);
        assertEquals(0, tracker.sessionTimer.lastResumeElapsed);
        // With resetEngagementOnResume off, a resume at 8000 while inBackground is set still keeps
        // startTime at 6000.
        Flags.resetEngagementOnResume.value = false;
        tracker.inBackground = true;
        onWorker(new ActivityStateTask(tracker, 8000, 0));
        assertEquals(6000, timer.startTime);
        ctx.sessionState.backgrounded.set(true);
        ctx.measurementEnabled = false;
        tracker.sessionTimer.lastResumeTime = 0;
        // With backgrounded set again and measurement disabled, the resume at 9000 moves startTime
        // to 9000 and leaves lastResumeTime at 0.
        onWorker(new ActivityStateTask(tracker, 9000, 0));
        assertEquals(9000, timer.startTime);
        assertEquals(0, tracker.sessionTimer.lastResumeTime);
    }

    @Test
    public void appBackgroundedByTheEngagementClientVersionAndUploadRules() throws Exception {
        Flags.SGTM_BATCH_UPLOAD.value = true;
        ActivityTracker tracker = tracker();
        EngagementTimer timer = tracker.engagementTimer;
        ServiceTask callback = (ServiceTask) timer.callback;
        tracker.inBackground = false;
        // Engaged since 1000, state 1 at 4000 sends one engagement of 4000 - 1000 = 3000 ms.
        // Because batch upload is on, it also sends code 26.
        timer.startTime = timer.lastEventTime = 1000;
        onWorker(new ActivityStateTask(tracker, 4000, 1));
        idleFor(2000);
        // Code 26 arrives only after looper and worker hand work to each other, so the test polls
        // for it instead of idling once.
        await(() -> binder.codes.contains(26));
        assertTrue(ctx.sessionState.backgrounded.isSet());
        assertTrue(tracker.inBackground);
        assertEquals(List.of(3000L), engagements());
        // The upload job waits at least 5000 ms.
        assertEquals(5000, latency());
        idleFor(Flags.engagementInterval.get(null));
        // Another full engagementInterval adds no request, so only the _e and the 26 were sent.
        assertEquals(2, binder.codes.size());

        // Pending jobs are cleared so that latency() below reflects only what the next steps
        // schedule.
        app.getSystemService(JobScheduler.class).cancelAll();
        Flags.SGTM_BATCH_UPLOAD.value = false;
        callback.schedule(60_000);
        ctx.settings.engagementDisabled = true;
        ctx.serviceClient().remoteService = true;
        // With batch upload off, engagement disabled and a remote service, the inactivity check
        // sends nothing and schedules no job, so latency() is -1.
        new InactivityCheckTask(tracker.inactivityHandler, 1, 9000).run();
        idleFor(0);
        assertEquals(2, binder.codes.size());
        assertEquals(-1, latency());
        // The callback scheduled 60000 ms ahead then fires and sends a second _e.
        idleFor(60_000);
        assertEquals(2, engagements().size());
        PackageInfo services = new PackageInfo();
        services.packageName = MeasurementUtils.SERVICE_PACKAGE;
        services.setLongVersionCode(242_600_000L);
        // The service package is installed at version 242600000. With batch upload on again and
        // this app listed in uploadOverridePackages, the next check sends code 26 as the fourth
        // request and schedules the job at 1000 ms.
        shadowOf(app.getPackageManager()).installPackage(services);
        Flags.SGTM_BATCH_UPLOAD.value = true;
        ctx.settings.uploadOverridePackages.add(app.getPackageName());
        new InactivityCheckTask(tracker.inactivityHandler, 1, 9000).run();
        idleFor(0);
        assertEquals(26, (int) binder.codes.get(3));
        assertEquals(1000, latency());
    }

    @Test
    public void engagementOverOneSecondOrForcedRepeats() throws Exception {
        Flags.engagementInterval.value = 7000L;
        EngagementTimer timer = tracker().engagementTimer;
        long now = SystemClock.elapsedRealtime();
        // 999 ms of engagement: recordEngagement returns false and nothing is sent, yet lastActive
        // is still set.
        timer.startTime = now - 999;
        onWorker(() -> assertFalse(timer.recordEngagement(now, false, false)));
        idleFor(0);
        assertTrue(binder.codes.isEmpty());
        assertNotEquals(0, ctx.sessionState.lastActive.get());
        // Now 2000 ms since start. The _et sent is now minus lastEventTime, which is 1500, and
        // lastEventTime moves to now.
        timer.startTime = now - 2000;
        timer.lastEventTime = now - 1500;
        onWorker(() -> assertTrue(timer.recordEngagement(now, false, false)));
        assertEquals(now, timer.lastEventTime);
        // The repeat is tied to the 7000 ms engagementInterval: nothing arrives at 6999, and a
        // 7000 ms engagement arrives at 7000, which also moves the session start to now + 7000.
        idleFor(6999);
        assertEquals(List.of(1500L), engagements());
        idleFor(1);
        assertEquals(List.of(1500L, 7000L), engagements());
        assertEquals(now + 7000, ctx.sessionTracker.sessionStart);
        // The forced call at now + 7500 sends 7500 - 7000 = 500. The call at now + 9000 with the
        // other flag returns true, sends nothing and leaves lastEventTime at now + 7500.
        onWorker(() -> assertTrue(timer.recordEngagement(now + 7500, true, false)));
        onWorker(() -> assertTrue(timer.recordEngagement(now + 9000, false, true)));
        assertEquals(List.of(1500L, 7000L, 500L), engagements());
        assertEquals(now + 7500, timer.lastEventTime);
    }
}
