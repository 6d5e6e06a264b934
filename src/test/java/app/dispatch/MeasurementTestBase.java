/*
 * Gives each measurement test a fresh MeasurementContext and a ServiceBinder that Robolectric
 * returns when the app binds ServiceClient.SERVICE_CLASS. It also provides helpers that run work
 * on the context's task executor and advance the main looper. Every public Flags field is reset to
 * null after each test, so flag values set by one test don't carry into the next. Subclasses read
 * the binder's recorded codes and requests to see what was sent to the service.
 */
package app.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Issue 7 tests: a MeasurementContext and a binder bound as the measurement service. */
@RunWith(RobolectricTestRunner.class)
public abstract class MeasurementTestBase {
    Application app;
    MeasurementContext ctx;
    final AppMetadata meta = new AppMetadata("app.id", "1:gmp");
    /**
     * JUnit makes a new instance per test, so each test starts with an empty binder.
     */
    final ServiceBinder binder = new ServiceBinder();

    /** Keeps each request and answers with reply, or fails every call with failure. */
    static final class ServiceBinder extends Binder {
        /**
         * Copy-on-write, so the test thread can iterate while transactions from the worker thread
         * append.
         */
        final List<Integer> codes = new CopyOnWriteArrayList<>();
        final List<Parcel> requests = new CopyOnWriteArrayList<>();
        /**
         * Only the most recent request; request(code) and some tests read it directly.
         */
        volatile Parcel request;
        volatile int flags;
        volatile RemoteException failure;
        Consumer<Parcel> reply = r -> { };

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel out, int flags) throws RemoteException {
            // A set failure is thrown before anything is recorded, so failed calls leave codes and
            // requests as they were.
            if (failure != null) {
                throw failure;
            }
            // The incoming data parcel belongs to the transaction, so its bytes are copied into a
            // new parcel rewound to 0 for later reading.
            request = Parcel.obtain();
            request.appendFrom(data, 0, data.dataSize());
            request.setDataPosition(0);
            requests.add(request);
            codes.add(code);
            this.flags = flags;
            // out is null for one-way calls. Otherwise the no-exception header comes before
            // whatever reply writes, and proxies read their results from that.
            if (out != null) {
                out.writeNoException();
                reply.accept(out);
            }
            return true;
        }

        Parcel request(int code) {
            // Checks only the latest code, then consumes the interface token so that the caller's
            // reads start at the first argument.
            assertEquals(code, (int) codes.get(codes.size() - 1));
            request.enforceInterface("com.google.android.gms.measurement.internal.IMeasurementService");
            return request;
        }
    }

    @Before
    public void setUpContext() {
        app = RuntimeEnvironment.getApplication();
        ctx = new MeasurementContext(app);
        // Any bind to this component receives binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ServiceClient.SERVICE_CLASS), binder);
    }

    @After
    public void resetFlags() throws Exception {
        // Every public Flags field is cast to ConfigFlag, and its value is cleared back to null.
        for (Field field : Flags.class.getFields()) {
            ((ConfigFlag<?>) field.get(null)).value = null;
        }
    }

    void onWorker(Runnable task) throws Exception {
        FutureTask<Void> future = new FutureTask<>(task, null);
        ctx.taskExecutor.execute(future);
        // Blocks for up to 10 s. A task that throws surfaces as an ExecutionException from get,
        // failing the test.
        future.get(10, TimeUnit.SECONDS);
    }

    /** Advances the main looper, then lets the worker tasks it hands on run. */
    void idleFor(long millis) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        // Three rounds let looper work post worker work that posts back to the looper, up to three
        // hand-offs after the time advance.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            onWorker(() -> { });
        }
    }

    void await(BooleanSupplier condition) throws Exception {
        // Polls every 5 ms for up to 10 s of wall time and idles between checks so that posted
        // work can progress.
        for (long end = System.currentTimeMillis() + 10_000; !condition.getAsBoolean(); Thread.sleep(5)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idleFor(0);
        }
    }

    static boolean logged(String prefix) {
        return ShadowLog.getLogsForTag(Logger.TAG).stream().anyMatch(item -> item.msg.startsWith(prefix));
    }

    /** Minimum latency of the upload job, -1 if none. */
    long latency() {
        List<JobInfo> jobs = app.getSystemService(JobScheduler.class).getAllPendingJobs();
        // Reads only the first pending job.
        return jobs.isEmpty() ? -1 : jobs.get(0).getMinLatencyMillis();
    }
}
