/*
 * Runs TaskRunnable with kinds 9 to 29 directly on the test thread, one test per kind or related
 * group. Each test passes the three operands that kind expects and checks the effects on the
 * objects passed in. Kinds that post work are checked only after idle() drains the main looper.
 * Shared helpers build already-completed or failed futures, action handlers whose executor runs
 * inline, and a result sink that records each error as "code: message".
 */
package app.dispatch;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;

import androidx.work.Worker;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.background.systemalarm.ConstraintProxy;
import app.adrequest.Adapter;
import app.ads.Cache;
import app.ads.Callback;
import app.ads.CookieRequest;
import app.ads.Entry;
import app.adslots.AdSlotHolder;
import app.async.Holder;
import app.async.Supplier;
import app.channel.MethodCall;
import app.completion.Completion;
import app.concurrent.Completer;
import app.config.Config;
import app.consent.Action;
import app.consent.Host;
import app.constraints.WorkQueue;
import app.data.Data;
import app.events.Event;
import app.futures.ResultFuture;
import app.listeners.Listener;
import app.loading.LoadCallback;
import app.messages.Message;
import app.messaging.Dispatcher;
import app.plugin.PluginHandler;
import app.plugin.TaskHandle;
import app.propagation.ContextHolder;
import app.reports.Report;
import app.requests.Request;
import app.responses.Response;
import app.runners.Runner;
import app.sending.Reporter;
import app.shared.EesResult;
import app.state.State;
import app.worker.ExecutionListener;
import app.worker.Scheduler;
import app.worker.WorkerWrapper;
import app.workspec.WorkSpec;
import callbacks.ResultCallback;
import com.google.android.gms.internal.ads.Ce;
import com.google.android.gms.internal.ads.Nb;
import com.google.android.gms.internal.ads.Uk;
import com.google.android.gms.internal.measurement.A7;
import com.google.android.gms.internal.measurement.Q7;
import com.google.android.gms.internal.measurement.b5_2;
import com.google.android.gms.internal.measurement.t7;
import com.google.android.gms.internal.measurement.z7;
import work.WorkResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.function.BiPredicate;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBroadcastPendingResult;
import org.robolectric.shadows.ShadowLog;

/** Issue 8: TaskRunnable kinds 9 to 28 and its default, run on the library stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class TaskRunnableLibraryTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final List<String> errors = new ArrayList<>();
    /**
     * Only error is recorded; success and notImplemented are ignored.
     */
    private final ResultCallback sink = new ResultCallback() {
        public void success(Object result) {}
        public void error(String code, String message, Object details) {
            errors.add(code + ": " + message);
        }
        public void notImplemented() {}
    };

    /**
     * Every run here passes false as the final constructor argument.
     */
    private static void run(int kind, Object primary, Object secondary, Object extra) {
        new TaskRunnable(kind, primary, secondary, extra, false).run();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /**
     * Already completed, so the kind under test sees the value without waiting.
     */
    private static ResultFuture future(Object value) {
        ResultFuture future = new ResultFuture();
        future.set(value);
        return future;
    }

    /**
     * Completed with an IOException, for the failure branches.
     */
    private static ResultFuture failed() {
        ResultFuture future = new ResultFuture();
        future.setException(new IOException());
        return future;
    }

    /**
     * The executor runs handle inline, so its effects are visible as soon as run returns.
     */
    private static Action handler(BiPredicate<String, JSONObject> handles) {
        return new Action() {
            public Executor getExecutor() {
                return Runnable::run;
            }

            public boolean handle(String name, JSONObject args) {
                return handles.test(name, args);
            }
        };
    }

    @Test
    public void supplierResultPosted() {
        List<Object> got = new ArrayList<>();
        Handler main = new Handler(Looper.getMainLooper());
        // Kind 9 evaluates the supplier and posts the result to the handler for the holder.
        // Nothing arrives before the looper idles, and a supplier that throws delivers null.
        run(9, main, (Supplier) () -> "value", (Holder) got::add);
        run(9, main, (Supplier) () -> Integer.parseInt("not a number"), (Holder) got::add);
        assertTrue(got.isEmpty());
        idle();
        assertEquals(asList("value", null), got);
    }

    @Test
    public void adSlotEvent() {
        List<Object> got = new ArrayList<>();
        AdSlotHolder slot = new AdSlotHolder();
        // Kind 10 on a slot with no ad does nothing. Once ad is set, it receives the event name
        // and the parameter map.
        run(10, new HashMap<>(), slot, "onAdLoaded");
        slot.ad = (Ce) (event, params) -> got.addAll(asList(event, params));
        run(10, new HashMap<>(Map.of("k", "v")), slot, "onAdLoaded");
        assertEquals(asList("onAdLoaded", Map.of("k", "v")), got);
    }

    @Test
    public void cookieFlagAndSignalCache() {
        Bundle bundle = new Bundle();
        // Kind 11 adds accept_3p_cookie to the bundle.
        run(11, new Callback() {}, new CookieRequest(), bundle);
        assertTrue(bundle.containsKey("accept_3p_cookie"));
        Cache cache = new Cache(app);
        Entry entry = new Entry(System.currentTimeMillis() + 60_000);
        cache.entries.put(false, entry);
        Pair<String, String> first = Pair.create("a", "1"), second = Pair.create("b", "2");
        // Kind 12 delivers the pair at once while the false-keyed entry is unexpired. After
        // expiry, each pair is queued under false instead, duplicates included.
        run(12, first, cache, null);
        entry.expiresAt = System.currentTimeMillis() - 1;
        run(12, second, cache, null);
        run(12, second, cache, null);
        assertEquals(asList(first), cache.delivered);
        assertEquals(asList(second, second), cache.pending.get(false));
    }

    @Test
    public void adParameters() {
        Uk params = new Uk();
        params.a.put("base", "1");
        Pair[] pairs = {Pair.create("k", "v"), Pair.create("", "x"), Pair.create("e", ""), Pair.create("n", null)};
        // Kind 13 reports the base entries, the action and each pair, skipping an empty key, an
        // empty value and a null value. params.a itself is left unchanged.
        run(13, pairs, params, "click");
        assertEquals(Map.of("base", "1", "action", "click", "k", "v"), params.reported);
        assertEquals(Map.of("base", "1"), params.a);
    }

    @Test
    public void adLoaderStarted() {
        Adapter adapter = new Adapter(null);
        adapter.config = new Config();
        LoadCallback callback = new LoadCallback() {};
        // Kind 14 passes the callback, the adapter's config and the context through by identity.
        run(14, callback, app, adapter);
        assertSame(callback, Nb.started.callback);
        assertSame(adapter.config, Nb.started.config);
        assertSame(app, Nb.started.context);
    }

    @Test
    public void executionReported() {
        List<Object> told = new ArrayList<>();
        ExecutionListener listener = (id, allowed) -> told.addAll(asList(id, allowed));
        // Kind 15 reports the id with the future's value, and a failed future is reported as true.
        run(15, future(false), listener, "w1");
        run(15, failed(), listener, "w2");
        assertEquals(asList("w1", false, "w2", true), told);
    }

    @Test
    public void workStartedAndFinished() throws Exception {
        WorkResult success = new WorkResult("success");
        WorkerWrapper wrapper = new WorkerWrapper(new WorkSpec("w1"), new Worker() {
            public WorkResult doWork() {
                return success;
            }
        });
        ResultFuture started = new ResultFuture();
        // Kind 16 starts the worker once the first future completes and sets both started and
        // workResult to the same object, worker.G.
        run(16, wrapper, future(null), started);
        assertSame(wrapper.worker.G, started.get());
        assertSame(wrapper.worker.G, wrapper.workResult);
        // Kind 17 stores the worker's result when the future yields one.
        run(17, wrapper, wrapper.worker.G, "w1");
        assertSame(success, wrapper.result);
        ResultFuture cancelled = new ResultFuture();
        cancelled.cancel(true);
        // For a null result, cancellation or failure, kind 17 still marks the wrapper finished and
        // logs the reason, and result stays success.
        for (ResultFuture result : asList(future(null), cancelled, failed())) {
            wrapper.finished = false;
            run(17, wrapper, result, "job");
            assertTrue(wrapper.finished);
        }
        assertSame(success, wrapper.result);
        assertTrue(logs(WorkerWrapper.TAG).containsAll(asList("w1 returned a null result. Treating it as a failure.",
                "job was cancelled", "job failed because it threw an exception/error")));
    }

    @Test
    public void constraintProxiesUpdated() {
        List<Object> received = new ArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                received.addAll(asList(goAsync(), intent));
            }
        }, new IntentFilter("update"), Context.RECEIVER_NOT_EXPORTED);
        // Only the first broadcast turns on the battery-not-low and network-state extras. The
        // receiver keeps each broadcast's pending result and intent in pairs.
        app.sendBroadcast(new Intent("update").putExtra("KEY_BATTERY_NOT_LOW_PROXY_ENABLED", true)
                .putExtra("KEY_NETWORK_STATE_PROXY_ENABLED", true));
        app.sendBroadcast(new Intent("update"));
        idle();
        // Kind 18 with the first pair enables those two proxies and disables the other two, which
        // gives states 1, 2, 2 and 1.
        run(18, received.get(0), received.get(1), app);
        List<Integer> states = new ArrayList<>();
        for (Class<?> proxy : asList(ConstraintProxy.BatteryNotLowProxy.class, ConstraintProxy.BatteryChargingProxy.class,
                ConstraintProxy.StorageNotLowProxy.class, ConstraintProxy.NetworkStateProxy.class)) {
            states.add(app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, proxy)));
        }
        assertEquals(asList(1, 2, 2, 1), states); // COMPONENT_ENABLED_STATE_ENABLED, _DISABLED
        // No context: enabling throws, and the broadcast is still finished.
        assertThrows(NullPointerException.class, () -> run(18, received.get(2), received.get(3), null));
        // Indexes 0 and 2 hold the two pending results, and both must be finished.
        for (int i = 0; i < 4; i += 2) {
            assertTrue(((ShadowBroadcastPendingResult) Shadow.extract(received.get(i))).getFuture().isDone());
        }
    }

    @Test
    public void pluginInit() {
        PluginHandler plugin = new PluginHandler();
        for (Object arguments : asList(null, "options", Map.of())) {
            // Kind 19 reports null arguments, non-Map arguments and a missing context as errors
            // through the sink, in that order.
            run(19, plugin, new MethodCall("init", arguments), sink);
        }
        assertEquals(asList("Exception encountered: Method call arguments are null",
                "Exception encountered: Method call arguments must be a Map",
                "INIT_FAILED: Plugin is not attached to an Android context"), errors);
        plugin.context = app;
        Map<String, Object> options = Map.of("appId", "1:2:android:3");
        // With a context, a valid init becomes the first task, and its callback refers back to
        // this TaskRunnable. A non-Map options value runs with an empty map.
        TaskRunnable call = new TaskRunnable(19, plugin, new MethodCall("init", Map.of("options", options)), sink, false);
        call.run();
        run(19, plugin, new MethodCall("init", Map.of("options", "appId")), sink);
        TaskHandle task = plugin.tasks.get(0);
        assertSame(call, task.callback.call);
        assertEquals(options, task.ranWith.values);
        assertEquals(Map.of(), plugin.tasks.get(1).ranWith.values);
    }

    @Test
    public void computedValueSet() throws Exception {
        t7 target = new t7();
        Runner runner = new Runner();
        Completer completer = new Completer();
        completer.set("value");
        // Kind 20 passes the completer's value to both the runner and the target.
        run(20, target, runner, completer);
        assertEquals("value", runner.result.get());
        assertEquals("value", target.get());
        target = new t7();
        completer = new Completer();
        completer.completeExceptionally(new IOException());
        // An exceptional completer leaves the target completed exceptionally.
        run(20, target, new Runner(), completer);
        assertTrue(target.isCompletedExceptionally());
    }

    @Test
    public void propagatedContext() {
        Q7 outer = new Q7("outer");
        Q7 inner = new Q7("inner");
        A7.a(A7.b(), outer);
        List<Q7> seen = new ArrayList<>();
        b5_2 body = () -> seen.add(A7.b().current.get());
        // Kind 21 runs the body with inner as the current value, restores outer afterwards, and
        // names the body in toString.
        TaskRunnable task = new TaskRunnable(21, body, new ContextHolder(), inner, false);
        task.run();
        assertEquals(asList(inner), seen);
        assertSame(outer, A7.b().current.get());
        assertEquals("propagating=[" + body + "]", task.toString());
        b5_2 failing = () -> Integer.parseInt("not a number");
        // A throwing body's exception reaches the caller, is identical to z7.last, and outer is
        // still restored.
        Exception failure = assertThrows(NumberFormatException.class, () -> run(21, failing, new ContextHolder(), inner));
        assertSame(failure, z7.last);
        assertSame(outer, A7.b().current.get());
    }

    @Test
    public void constrainedSpecTracked() {
        WorkDatabase database = new WorkDatabase();
        WorkSpec constrained = new WorkSpec("w1");
        constrained.constraints = "charging";
        database.workSpecs.put("w1", constrained);
        database.workSpecs.put("w2", new WorkSpec("w2"));
        WorkQueue queue = new WorkQueue();
        // Kind 22 tracks only a spec that the database holds and that has constraints. w2 without
        // constraints and an unknown id leave the queue empty.
        run(22, queue, database, "w2");
        run(22, queue, database, "unknown");
        assertTrue(queue.tracked.isEmpty());
        run(22, queue, database, "w1");
        assertEquals(Map.of("w1", constrained), queue.running);
        assertEquals(asList(constrained), queue.tracker.watched);
    }

    @Test
    public void listenerAddedAndDeliveriesForwarded() {
        Scheduler scheduler = new Scheduler();
        EesResult listener = new EesResult();
        // Kind 23 adds the listener under the id in the scheduler's processor.
        run(23, listener, scheduler, "w1");
        assertEquals(Map.of("w1", asList(listener)), scheduler.processor.listeners);
        List<Object> got = new ArrayList<>();
        Dispatcher dispatcher = new Dispatcher() {
            public void dispatchRequest(Request request, Listener to) {
                got.addAll(asList(request, to));
            }

            public void dispatchResponse(Response response, Event event) {
                got.addAll(asList(response, event));
            }

            public void dispatchSetting(Message message, Response response) {
                got.addAll(asList(message, response));
            }
        };
        Request request = new Request();
        Listener to = new Listener();
        Response response = new Response();
        Event event = new Event();
        Message message = new Message();
        // Kinds 24, 25 and 26 forward to dispatchRequest, dispatchResponse and dispatchSetting.
        // Kinds 24 and 26 pass the third operand first, while kind 25 passes the first operand
        // first.
        run(24, to, dispatcher, request);
        run(25, response, dispatcher, event);
        run(26, response, dispatcher, message);
        assertEquals(asList(request, to, response, event, message, response), got);
    }

    @Test
    public void namedAction() {
        List<String> tried = new ArrayList<>();
        Action[] handlers = {handler((name, args) -> Integer.parseInt(name) > 0), // throws
                handler((name, args) -> tried.add(name + " " + args) && false),
                handler((name, args) -> tried.add("taken")), handler((name, args) -> tried.add("never"))};
        // Kind 27 offers the lower-cased name and the parsed JSON to the handlers in order until
        // one returns true. An empty name or unparsable JSON reaches no handler.
        run(27, handlers, "", "{}");
        run(27, handlers, "dismiss", "{not json");
        assertTrue(tried.isEmpty());
        // The first handler throws and is logged and skipped, the second returns false, the third
        // returns true, and the fourth is never asked.
        run(27, handlers, "ShowForm", "{\"n\":7}");
        assertEquals(asList("showform {\"n\":7}", "taken"), tried);
        assertTrue(logs("UserMessagingPlatform").contains("Failed to run Action[showform]: "));
    }

    @Test
    public void refreshPosted() {
        Host host = new Host();
        host.handler = new Handler(Looper.getMainLooper());
        int[] refreshes = {0};
        host.sink = () -> refreshes[0]++;
        Data data = new Data();
        State state = new State();
        // Two runs give two posts to data but only one refresh. Only the second run has
        // state.count at 2.
        run(28, state, host, data);
        state.count = 2;
        run(28, state, host, data);
        idle();
        assertEquals(2, data.posts);
        assertEquals(1, refreshes[0]);
    }

    @Test
    public void reportSentAndPaced() {
        // The tag is made loggable at DEBUG before the runs whose delay lines are checked.
        ShadowLog.setLoggable("FirebaseCrashlytics", Log.DEBUG);
        Reporter reporter = new Reporter(10, 2);
        reporter.attempts = 3;
        reporter.state.count.set(5);
        Report report = new Report("r1");
        Completion completion = new Completion();
        // An interrupt ends the sleep at once, and the sleep clears it.
        Thread.currentThread().interrupt();
        // Kind 29 completes with the report and resets the state count to 0.
        run(29, reporter, report, completion);
        assertFalse(Thread.interrupted());
        assertSame(report, completion.getNow(null));
        assertEquals(0, reporter.state.count.get());
        reporter.attempts = 20;
        Thread.currentThread().interrupt();
        run(29, reporter, new Report("r2"), new Completion());
        assertFalse(Thread.interrupted());
        // With 3 attempts the delay logged is 48.00 s; with 20 attempts it is 3600.00 s.
        assertEquals(asList("Delay for: 48.00 s for report: r1", "Delay for: 3600.00 s for report: r2"), logs("FirebaseCrashlytics"));
    }
}
