/*
 * Drives ActionRunnable kinds, each built with a target object, and checks what each kind does to
 * that target under Robolectric. The areas covered are: the room invalidation refresh against real
 * SQLite files, with and without write-ahead logging; a cache flush under a lock; plain callback
 * kinds; sign-out and connection failure; ad failure reports and their logging; content fetch
 * conditions; list auto-scroll; worker futures; a posted value; and a drawable state update.
 * Helpers build targets and read ShadowLog, and the @After hook restores a static flag that one
 * test turns on.
 */
package app.dispatch;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.os.RemoteException;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.widget.ListView;

import adclient.FailedAdLoader;
import adclient.FailedAdQuery;
import adclient.FailedAdRequest;
import adtask.AdTask;
import androidx.lifecycle.A_2;
import androidx.work.Worker;
import cache.LockedHolder;
import client.ApiClient;
import com.google.android.gms.internal.ads.Ec;
import com.google.android.gms.internal.ads.T7;
import connection.ConnectionManager;
import connection.SignInHandler;
import content.ContentFetchState;
import deferred.DeferredTask;
import drawable.StateDrawable;
import fragments.DismissibleDialog;
import fragments.FragmentController;
import holder.ValueHolder;
import roomdb.Database;
import roomdb.InvalidationTracker;
import status.ConnectionStatus;
import widget.ListAutoScroller;
import work.WorkResult;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** Issue 8: ActionRunnable kinds 8 to 27 and its default, run on the library stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ActionRunnableLibraryTest {

    /**
     * Runs one kind synchronously on the test thread; the kind picks which branch acts on target.
     */
    private static void run(int kind, Object target) {
        new ActionRunnable(kind, target).run();
    }

    /**
     * Returns the message text of each ShadowLog entry for tag, in logged order, so tests can
     * compare the exact sequence.
     */
    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /**
     * Runs the four ad-failure kinds in this fixed order: 12 on the loader, 13 on its inner
     * request, 14 on the query, 15 on ec. failedAdLoadsReported expects its values and log lines
     * in this order.
     */
    private static void runAds(FailedAdLoader loader, FailedAdQuery query, Ec ec) {
        run(12, loader);
        run(13, loader.loader);
        run(14, query);
        run(15, ec);
    }

    /** A tracker over a real SQLite file: tables 3 and 5 invalidated, 7 not, and a refresh pending. */
    private static InvalidationTracker tracker(boolean wal) {
        // Each mode gets its own file, "false.db" or "true.db", so the two runs of
        // refreshCleansTheLogAlsoWithWal don't share a database.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(
                new File(RuntimeEnvironment.getApplication().getCacheDir(), wal + ".db"), null);
        if (wal) {
            db.enableWriteAheadLogging();
        }
        InvalidationTracker tracker = new InvalidationTracker(new Database(db));
        // Rows of (table id, invalidated): (3, 1), (5, 1), (7, 0). Tables 3 and 5 are therefore
        // the ones a refresh should report.
        db.execSQL("INSERT INTO room_table_modification_log VALUES (?, ?), (?, ?), (?, ?)", new Object[]{3, 1, 5, 1, 7, 0});
        // Marks a refresh as pending, as kind 8 needs before it reads the log.
        tracker.pendingRefresh.set(true);
        return tracker;
    }

    /** A no-op write counting invalidated rows: writes use the connection that holds the temp log. */
    private static int invalidated(InvalidationTracker tracker) {
        // Binding 1 and 1 leaves every row as it was. executeUpdateDelete still returns how many
        // rows matched invalidated = 1, so the count is read without changing anything.
        SQLiteStatement update = tracker.database.openHelper.getWritableDatabase().delegate.compileStatement(
                "UPDATE room_table_modification_log SET invalidated = ? WHERE invalidated = ?");
        update.bindLong(1, 1);
        update.bindLong(2, 1);
        return update.executeUpdateDelete();
    }

    @After
    public void contentFlagOff() {
        // Restores the flag that contentFetchConditions switches on, so its value doesn't leak
        // into other tests.
        T7.b.value = false;
    }

    @Test
    public void refreshCleansTheLogAlsoWithWal() {
        for (boolean wal : new boolean[]{false, true}) {
            InvalidationTracker tracker = tracker(wal);
            run(8, tracker);
            assertFalse(tracker.pendingRefresh.get());
            // No row is left flagged after a refresh, whichever journal mode is used.
            assertEquals(0, invalidated(tracker));
        }
    }

    @Test
    public void refreshNeedsInitPendingAndNoTransaction() {
        InvalidationTracker tracker = tracker(false);
        SQLiteDatabase db = tracker.database.openHelper.getWritableDatabase().delegate;
        tracker.initialized = false;
        // Not initialized: kind 8 leaves the refresh pending.
        run(8, tracker);
        assertTrue(tracker.pendingRefresh.get());
        tracker.initialized = true;
        db.beginTransaction();
        // Inside an open transaction, kind 8 clears the pending flag but leaves both rows flagged,
        // so the count stays 2.
        run(8, tracker);
        assertFalse(tracker.pendingRefresh.get());
        assertEquals(2, invalidated(tracker));
        db.endTransaction();
        // Once the transaction ends, the pending flag is already cleared, so this run doesn't
        // touch the log and 2 rows stay flagged.
        run(8, tracker);
        assertEquals(2, invalidated(tracker));
        // Only tables 3 and 5 are collected; table 7 has invalidated 0.
        assertEquals(Set.of(3, 5), new ActionRunnable(8, tracker).collectInvalidatedTableIds());
        // A failing read is logged and the close lock released.
        db.execSQL("DROP TABLE room_table_modification_log");
        // Re-arms the refresh so kind 8 tries to read the dropped table.
        tracker.pendingRefresh.set(true);
        run(8, tracker);
        assertEquals(asList("Cannot run invalidation tracker. Is the db closed?"), logs("ROOM"));
        assertEquals(0, tracker.database.closeLock.getReadLockCount());
    }

    @Test
    public void cacheFlushedUnderLock() {
        LockedHolder holder = new LockedHolder();
        boolean[] flushedUnderLock = {false};
        // The cache callback records whether holder.lock is held by the flushing thread.
        holder.cache = () -> flushedUnderLock[0] = Thread.holdsLock(holder.lock);
        new ActionRunnable(holder).run();
        assertTrue(flushedUnderLock[0]);
        holder.cache = null;
        // A null cache must be skipped without throwing.
        new ActionRunnable(holder).run();
    }

    @Test
    public void plainCallsRun() {
        List<Object> ran = new ArrayList<>();
        DismissibleDialog dialog = new DismissibleDialog();
        dialog.dismissListener = ran::add;
        FragmentController fragments = new FragmentController();
        fragments.pendingActions.add(() -> ran.add("fragment action"));
        ConnectionManager manager = new ConnectionManager();
        // Each cast picks the functional interface a kind expects, so the lambda becomes that
        // target type.
        run(11, (DeferredTask) () -> ran.add("deferred"));
        run(16, (AdTask) () -> ran.add("ad"));
        run(17, (PendingWork) () -> ran.add("pending"));
        run(22, dialog);
        run(24, fragments);
        run(25, manager);
        // The null entry is the argument kind 22 passes to dismissListener.
        assertEquals(asList("deferred", "ad", "pending", null, "fragment action"), ran);
        // Kind 25 adds nothing to ran but counts one reconnect.
        assertEquals(1, manager.reconnects);
    }

    @Test
    public void signOutAndConnectionFailure() {
        ConnectionManager manager = new ConnectionManager();
        manager.client = new ApiClient();
        List<ConnectionStatus> failures = new ArrayList<>();
        SignInHandler handler = new SignInHandler();
        handler.callbacks = failures::add;
        // Kind 26 reaches the manager through the ValueHolder and disconnects its client with a
        // reason that starts with the client's class name.
        run(26, new ValueHolder(manager));
        run(27, handler);
        assertEquals("client.ApiClient disconnecting because it was signed out.", manager.client.disconnectReason);
        // Kind 27 reports a failure status with code 4 to the handler's callbacks.
        assertEquals(4, failures.get(0).statusCode);
    }

    @Test
    public void failedAdLoadsReported() {
        List<Object> told = new ArrayList<>();
        FailedAdLoader loader = new FailedAdLoader();
        loader.loader = new FailedAdRequest();
        FailedAdQuery query = new FailedAdQuery();
        // First round: there is no listener, no callback and ec is null. The final log assertion
        // shows this round logs nothing.
        runAds(loader, query, null);
        loader.loader.listener = told::add;
        query.callback = told::add;
        runAds(loader, query, told::add);
        // Second round: kinds 12 and 13 each deliver 1, kind 14 delivers an empty list, and kind
        // 15 delivers 1 through ec.
        assertEquals(asList(1, 1, Collections.emptyList(), 1), told);
        loader.loader.listener = code -> {
            throw new RemoteException();
        };
        query.callback = results -> {
            throw new RemoteException();
        };
        // Third round: every receiver throws RemoteException. Each kind catches it and logs under
        // "Ads", and kind 15 adds the "#007" line.
        runAds(loader, query, loader.loader.listener::onAdFailedToLoad);
        assertEquals(asList("Could not notify onAdFailedToLoad event.", "Could not notify onAdFailedToLoad event.",
                "Could not notify onComplete event.", "#007 Could not call remote method."), logs("Ads"));
    }

    @Test
    public void contentFetchConditions() {
        ContentFetchState state = new ContentFetchState();
        T7.b.value = true;
        run(18, state);
        state.enabled = state.interactive = state.foregrounded = true;
        run(18, state);
        state.foregrounded = false;
        T7.b.value = false;
        run(18, state);
        // After runs with the state off, with all three flags on, and with the static flag off, no
        // fetcher exists yet.
        assertNull(state.fetcher);
        T7.b.value = true;
        run(18, state);
        Object fetcher = state.fetcher;
        run(18, state);
        assertSame(fetcher, state.fetcher);
        // Enabled and interactive, not foregrounded, with the flag on: a fetcher appears. The next
        // run reuses the same instance and starts it again, so starts is 2.
        assertEquals(2, state.fetcher.starts);
    }

    @Test
    public void autoScrollStepsEachFrame() {
        List<Integer> touches = new ArrayList<>();
        List<Long> steps = new ArrayList<>(); // frame time, then the scroll
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(activity) {
            // Always reporting room to scroll keeps list bounds from ending the animation.
            public boolean canScrollList(int direction) {
                return true;
            }

            public boolean onTouchEvent(MotionEvent event) {
                return touches.add(event.getAction());
            }

            public void scrollListBy(int y) {
                steps.addAll(asList(AnimationUtils.currentAnimationTimeMillis(), (long) y));
            }
        };
        activity.setContentView(list);
        // Lets the list lay out before scrolling starts.
        ShadowLooper.idleMainLooper();
        ListAutoScroller scroller = new ListAutoScroller(list);
        scroller.scroller.targetVelocity = 2f;
        scroller.scroller.rampUpDuration = 1;
        scroller.scroller.rampDownDuration = 0;
        // With needsCancel set, the first frame sends the single ACTION_CANCEL that is asserted
        // below. The first recorded scroll is 0.
        scroller.animating = scroller.needsReset = scroller.needsCancel = true;
        run(19, scroller);
        // Stops 40 ms ahead, so the animation has ended well within the one second of looper time
        // that follows.
        scroller.scroller.stopTime = SystemClock.uptimeMillis() + 40;
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(scroller.animating);
        assertEquals(asList(MotionEvent.ACTION_CANCEL), touches);
        assertEquals(0L, (long) steps.get(1));
        // At least three frames, each adding a (time, offset) pair.
        assertTrue(steps.size() >= 6);
        // Past the ramp-up its value is 0.5, where 4r - 4r² is 1: a frame scrolls velocity × elapsed.
        for (int i = 2; i < steps.size(); i += 2) {
            // Each later frame scrolls 2 × the milliseconds since the previous frame; for example,
            // a 10 ms gap gives 20.
            assertEquals(2 * (steps.get(i) - steps.get(i - 2)), (long) steps.get(i + 1));
        }
    }

    @Test
    public void workerResultToFuture() throws Exception {
        WorkResult success = new WorkResult("success");
        Worker done = new Worker() {
            public WorkResult doWork() {
                return success;
            }
        };
        run(20, done);
        // The test expects kind 20 to hand doWork's result to done.G, so get returns the same
        // object.
        assertSame(success, done.G.get());
        Worker failed = new Worker() {
            public WorkResult doWork() {
                throw new AssertionError("worker crashed");
            }
        };
        run(20, failed);
        // A throwing doWork makes get throw ExecutionException instead of returning a value.
        assertThrows(ExecutionException.class, failed.G::get);
    }

    @Test
    public void postedValueSet() {
        A_2 liveData = new A_2();
        liveData.f = "posted";
        run(21, liveData);
        assertEquals("posted", liveData.data);
        assertEquals(1, liveData.version);
        // Expected after kind 21: data takes the value that was in f, version rises to 1, and f is
        // set back to A_2.k.
        assertSame(A_2.k, liveData.f);
    }

    @Test
    public void drawableStateUpdatedAndInvalidated() {
        StateDrawable drawable = new StateDrawable() {
            public void draw(Canvas canvas) {}
            public void setAlpha(int alpha) {}
            public void setColorFilter(ColorFilter filter) {}
            public int getOpacity() {
                return 0;
            }
        };
        List<Drawable> invalidated = new ArrayList<>();
        drawable.setCallback(new Drawable.Callback() {
            public void invalidateDrawable(Drawable who) {
                invalidated.add(who);
            }
            public void scheduleDrawable(Drawable who, Runnable what, long when) {}
            public void unscheduleDrawable(Drawable who, Runnable what) {}
        });
        run(29, drawable);
        assertEquals(1, drawable.stateUpdates);
        // Kind 29 updates the state once and invalidates through the callback, passing the
        // drawable itself.
        assertEquals(asList(drawable), invalidated);
    }
}
