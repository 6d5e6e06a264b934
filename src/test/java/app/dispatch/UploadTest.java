/*
 * Drives the upload path under Robolectric. Tests seed the RawEventsStore tables with raw SQL,
 * then run controllers, callbacks, jobs and numbered ActionRunnable or TaskRunnable objects,
 * either inline or through onWorker. They check table rows, the scheduled job latency, binder
 * traffic and log lines. Flags values are set before the object that reads them runs, so statement
 * order inside a test matters. ctx, binder, meta and app come from MeasurementTestBase, and
 * binder.reply and binder.failure decide what the connected service answers.
 */
package app.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.app.job.JobParameters;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.Parcel;
import android.util.Log;

import app.jobs.JobService;
import callbacks.ConnectionCallback;
import com.google.android.gms.internal.measurement.W2_2;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class UploadTest extends MeasurementTestBase {
    /**
     * Rows store DEST plus "/u" as upload_uri, while backoffByDestination is keyed by DEST alone,
     * so batchUploadStatus relies on the upload code reducing a row's URI to this shorter key.
     */
    private static final String DEST = "https://sgtm.example";

    /**
     * Inserts one upload_queue row for app.id with a one-byte batch and creation_timestamp 1, then
     * returns its rowid; last_insert_rowid() is per connection, so the insert and the query must
     * share the same db handle.
     */
    private static long queue(SQLiteDatabase db, int uploadType) {
        db.execSQL("INSERT INTO upload_queue (app_id, measurement_batch, upload_uri, upload_type, creation_timestamp)"
                + " VALUES (?, ?, ?, ?, ?)", new Object[]{"app.id", new byte[]{1}, DEST + "/u", uploadType, 1});
        return query(db, "SELECT last_insert_rowid()");
    }

    /**
     * Binds each argument as its String.valueOf text and returns the first column of the first
     * row, so callers pass only single-value queries such as count(*), sum or one column of one
     * row.
     */
    private static long query(SQLiteDatabase db, String sql, Object... args) {
        String[] values = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            values[i] = String.valueOf(args[i]);
        }
        return DatabaseUtils.longForQuery(db, sql, values);
    }

    @Test
    public void uploadControllerStart() throws Exception {
        RawEventsStore store = new RawEventsStore(ctx);
        store.initialize();
        SQLiteDatabase db = store.getWritableDatabase();
        long now = System.currentTimeMillis();
        // Seeds one row at now and two rows 15 days away on either side (15 × 86,400,000 ms); the
        // test expects the first start to leave one of the three.
        for (long time : new long[]{now, now - 15 * 86_400_000L, now + 15 * 86_400_000L}) {
            db.execSQL("INSERT INTO trigger_uris VALUES (?)", new Object[]{time});
        }
        // With a type-2 batch queued, start is expected to schedule the upload job, which
        // latency() reads back as 5000 ms.
        queue(db, 2);
        ConfigProvider provider = (pkg, name) -> null;
        UploadController controller = new UploadController(ctx, provider);
        onWorker(new ActionRunnable(controller, new UploadOptions()));
        assertTrue(controller.initialized.get());
        assertSame(provider, ctx.settings.configProvider);
        assertEquals(1, query(db, "SELECT count(*) FROM trigger_uris"));
        long firstInit = controller.preferences.initTime.get();
        assertNotEquals(0, firstInit);
        assertEquals(5000, latency());
        // elapsed_time totals 7 + 9 = 16 before ActionRunnable 0 runs on the store, and the sum
        // must be 0 afterwards.
        db.execSQL("INSERT INTO raw_events (name, elapsed_time) VALUES (?, ?), (?, ?)", new Object[]{"a", 7, "b", 9});
        new ActionRunnable(0, store).run();
        assertEquals(0, query(db, "SELECT sum(elapsed_time) FROM raw_events"));

        db.execSQL("INSERT INTO trigger_uris VALUES (?)", new Object[]{0});
        // With TTL 0 nothing is pruned, so the earlier survivor plus this epoch-0 row give the
        // count of 2 checked below.
        Flags.TRIGGER_URI_TTL.value = 0L;
        controller = new UploadController(ctx, provider);
        // With componentsExpected lowered to 1, the test expects start to log the component
        // mismatch and leave initTime at its first value.
        controller.componentsExpected = 1;
        onWorker(new ActionRunnable(controller, new UploadOptions()));
        assertTrue(logged("Not all upload components initialized: 5, 6"));
        assertEquals(firstInit, controller.preferences.initTime.get());
        assertEquals(2, query(db, "SELECT count(*) FROM trigger_uris"));
        // Without raw_events the same runnable hits SQLiteException, which must be logged with its
        // class name rather than thrown out of run().
        db.execSQL("DROP TABLE raw_events");
        new ActionRunnable(0, store).run();
        assertTrue(logged("Failed to remove elapsed times from raw events table: android.database.sqlite.SQLiteException"));
    }

    @Test
    public void uploadCallbackRescheduleTriggersAndReconnect() throws Exception {
        // The delay is read at scheduling time: the callback run sees 1234 ms, and the UploadJob
        // run after the flag change sees 4321 ms.
        Flags.UPLOAD_DELAY.value = 1234L;
        UploadController controller = new UploadController(ctx, null);
        controller.store = new RawEventsStore(ctx);
        controller.store.initialize();
        queue(controller.store.getWritableDatabase(), 2);
        onWorker(new ActionRunnable(new UploadCallback(controller), true));
        assertEquals(1234, latency());
        Flags.UPLOAD_DELAY.value = 4321L;
        new ActionRunnable(6, new UploadJob(ctx)).run();
        assertEquals(4321, latency());

        // ActionRunnable 7 on ctx must stop the installed observer and make a binder call with
        // code 29; await polls until that code is recorded.
        TriggerObserver running = new TriggerObserver();
        ctx.eventRecorder.triggerObserver = running;
        onWorker(new ActionRunnable(7, ctx));
        assertTrue(running.stopped);
        await(() -> binder.codes.contains(29));

        ServiceClient client = ctx.serviceClient();
        // Running the connection on the worker by itself leaves no service; only
        // ConnectionCallback code 3 below leads to a service being set, which the test awaits.
        onWorker(new ActionRunnable(client.connection));
        assertNull(client.service);
        new ActionRunnable(3, new ConnectionCallback(client.connection)).run();
        await(() -> client.service != null);
    }

    @Test
    public void delayedUploadAndOneTriggerBroadcastPerRun() throws Exception {
        UploadHandler handler = new UploadHandler(ctx);
        handler.initialize();
        // The delayed task is expected to fire after 10 ms of idling and to log its start from
        // DelayedRunnable.
        new ServiceTask(handler, ctx).schedule(10);
        idleFor(10);
        assertTrue(logged("Starting upload from DelayedRunnable"));
        TriggerDispatcher dispatcher = new TriggerDispatcher(ctx);
        // There are two pending packages but only one broadcast per run: the first run reaches
        // a.pkg only, and b.pkg is sent after a further 6000 ms of idling.
        dispatcher.pendingPackages.add("a.pkg");
        dispatcher.pendingPackages.add("b.pkg");
        dispatcher.task.schedule(0);
        idleFor(0);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("com.google.android.gms.measurement.TRIGGERS_AVAILABLE", sent.get(0).getAction());
        assertEquals("a.pkg", sent.get(0).getPackage());
        assertEquals(1, sent.size());
        idleFor(6000);
        assertEquals("b.pkg", sent.get(1).getPackage());
        assertEquals(2, sent.size());
    }

    @Test
    public void playStoreVersionAndDebugLoggingChecks() {
        StoreVersionCheck playStore = new StoreVersionCheck(new UploadController(ctx, null));
        PackageInfo vending = new PackageInfo();
        vending.packageName = "com.android.vending";
        for (int version = 80837299; version <= 80837300; version++) {
            vending.versionCode = version;
            shadowOf(app.getPackageManager()).installPackage(vending);
            assertEquals(version == 80837300, playStore.isSatisfied());
        }
        // The LoggingOptions form passes only when Logger.TAG is loggable at DEBUG; INFO alone is
        // not enough.
        ShadowLog.setLoggable(Logger.TAG, Log.INFO);
        assertFalse(new StoreVersionCheck(ctx, new LoggingOptions()).isSatisfied());
        ShadowLog.setLoggable(Logger.TAG, Log.DEBUG);
        assertTrue(new StoreVersionCheck(ctx, new LoggingOptions()).isSatisfied());
    }

    /** The program's own ServiceClient, connected to the test's binder, which answers id. */
    private ServiceClient connected(String id) throws Exception {
        // The reply is set before connecting, so every later call through this client returns id;
        // a null id makes the binder write a null string.
        binder.reply = r -> r.writeString(id);
        ServiceClient client = ctx.serviceClient();
        onWorker(client::connect);
        await(() -> client.service != null);
        return client;
    }

    @Test
    public void batchUploadStatus() throws Exception {
        EventService service = new EventService(ctx);
        service.initialize();
        SQLiteDatabase db = service.rawEvents.getWritableDatabase();
        long done = queue(db, 2);
        long pending = queue(db, 4);
        long failing = queue(db, 2);
        service.backoffByDestination.put(DEST, new Backoff(service));
        // Each row is {rowId, status, third UploadTask argument}. Status 1 deletes the done row,
        // clears DEST's backoff and sets pending's upload_type to 1. Status 2 on failing counts
        // one retry. Rowid 999 only logs that the batch is missing.
        for (long[] run : new long[][]{{done, 1, pending}, {failing, 2, 0}, {999, 1, 0}}) {
            onWorker(new TaskRunnable(new Pipeline(service), meta, new UploadTask(run[0], (int) run[1], run[2]), 4));
        }
        assertEquals(0, query(db, "SELECT count(*) FROM upload_queue WHERE rowid=?", done));
        assertFalse(service.backoffByDestination.containsKey(DEST));
        assertEquals(1, query(db, "SELECT upload_type FROM upload_queue WHERE rowid=?", pending));
        assertEquals(5000, latency());
        assertTrue(logged("[sgtm] Queued batch doesn't exist"));
        // The success run removed DEST's entry, so status 3 recreates it. The wait doubles from 60
        // s, within 5 s: attempt 3 gives 240,000 ms, and attempt 7 would be 3,840,000 ms but is
        // capped at 3,600,000. These eight runs plus the status-2 run make retry_count 9.
        for (int attempts = 1; attempts <= 8; attempts++) {
            onWorker(new TaskRunnable(new Pipeline(service), meta, new UploadTask(failing, 3, 0), 4));
            long wait = service.backoffByDestination.get(DEST).nextRetryTime - System.currentTimeMillis();
            assertEquals(Math.min(60_000L << (attempts - 1), 3_600_000L), wait, 5000.0);
        }
        assertEquals(9, query(db, "SELECT retry_count FROM upload_queue WHERE rowid=?", failing));

        ServiceClient client = connected(null);
        new TaskRunnable(7, new UploadTask(failing, 1, 0), client, meta, false).run();
        // Transaction 32 carries an int 1, then the AppMetadata, then the row id, and the test
        // reads them back in that order.
        Parcel sent = binder.request(32);
        assertEquals(1, sent.readInt());
        AppMetadata.CREATOR.createFromParcel(sent);
        assertEquals(failing, sent.readLong());
        binder.failure = new DeadObjectException("down");
        new TaskRunnable(7, new UploadTask(failing, 1, 0), client, meta, false).run();
        assertTrue(logged("[sgtm] Failed to update batch upload status, rowId, exception: " + failing + ", android.os.DeadObjectException: down"));
    }

    /** Runs TaskRunnable 5 while waiting on its reference, as its caller does. */
    private Object fetch(ServiceClient client, AtomicReference<Object> reference) throws Exception {
        // Executing while holding reference's monitor means the runnable cannot notify before wait
        // releases it, so no wakeup is lost; finishing well under 20 s shows the result came by
        // notify rather than by the 30 s timeout.
        long start = System.nanoTime();
        synchronized (reference) {
            ctx.taskExecutor.execute(new TaskRunnable(client, reference, meta));
            reference.wait(30_000);
        }
        assertTrue(System.nanoTime() - start < 20_000_000_000L);
        return reference.get();
    }

    /**
     * Minimal Service acting as JobHost that only counts finish calls, so a test can see how often
     * a job was finished.
     */
    static final class UploadJobService extends Service implements JobHost {
        int finished;

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        @Override
        public void finish(JobParameters params) {
            finished++;
        }
    }

    @Test
    public void appInstanceIdOnlyWithAnalyticsConsentAndJobFinish() throws Exception {
        ServiceClient client = connected("id-1");
        AtomicReference<Object> reference = new AtomicReference<>();
        W2_2 receiver = new W2_2();
        // With analytics storage consent granted, the fetched id must also land in instanceIdStore
        // and in the consent object.
        ctx.consentSettings.consentState().granted.put(ConsentKey.ANALYTICS_STORAGE, true);
        assertEquals("id-1", fetch(client, reference));
        assertEquals("id-1", ctx.instanceIdStore.appInstanceId.get());
        // copy is the same consent object, not a snapshot, so later runs that change the id show
        // through it.
        ConsentSettings.Consent copy = ctx.consentSettings.consent;
        assertEquals("id-1", copy.appInstanceId);
        binder.reply = r -> r.writeString("id-2");
        new TaskRunnable(6, client, receiver, meta, false).run();
        assertEquals("id-2", receiver.result.getString("result"));
        assertEquals("id-2", copy.appInstanceId);
        binder.failure = new DeadObjectException("down");
        // With the binder failing, TaskRunnable 6 must put a null result and log the
        // DeadObjectException instead of throwing.
        new TaskRunnable(6, client, receiver, meta, false).run();
        assertNull(receiver.result.getString("result"));
        assertTrue(logged("Failed to get app instance id: android.os.DeadObjectException: down"));
        binder.failure = null;
        // With consent withdrawn, the fetch returns null and both stored ids are cleared; even an
        // id written back by hand is cleared by the next TaskRunnable 6.
        ctx.consentSettings.consentState().granted.put(ConsentKey.ANALYTICS_STORAGE, false);
        assertNull(fetch(client, reference));
        assertNull(ctx.instanceIdStore.appInstanceId.get());
        assertNull(copy.appInstanceId);
        copy.appInstanceId = "id-2";
        new TaskRunnable(6, client, receiver, meta, false).run();
        assertNull(receiver.result.getString("result"));
        assertNull(copy.appInstanceId);
        UploadJobService jobService = new UploadJobService();
        // TaskRunnable 8 with the JobService wrapper must call finish on the host exactly once.
        new TaskRunnable(8, null, new JobService(jobService), ctx.logger, false).run();
        assertEquals(1, jobService.finished);
    }
}
