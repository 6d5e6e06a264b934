/*
 * Checks the measurement layer at several levels. It covers MeasurementServiceProxy's wire format
 * against the recording binder and EventService's pipeline into its in-memory maps and raw_events
 * table. It also covers HealthMonitorState's persistence and per-hour sample batching,
 * MeasurementServiceCache's per-name helpers, and the initialize-once checks of several
 * components. Proxy checks go through sent(), which reads the last recorded request value by value
 * and requires it to be consumed exactly.
 */
package app.dispatch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.database.DatabaseUtils;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import app.measurement.MeasurementServiceCache;
import com.google.android.gms.internal.measurement.O2_2;
import com.google.android.gms.internal.measurement.b_2;
import com.google.android.gms.internal.measurement.c3_2;
import com.google.android.gms.internal.measurement.r4_2;
import com.google.android.gms.measurement.api.AppMeasurementSdk;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.junit.Test;

public class ServiceCallsTest extends MeasurementTestBase {

    /**
     * Marshalls a Parcelable so that two values can be compared by the bytes they write.
     */
    private static byte[] bytes(Parcelable value) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        return parcel.marshall();
    }

    /** The last request has this code and exactly these values in order. */
    private void sent(int code, Object... values) throws Exception {
        // binder.request has already checked the code and consumed the interface token.
        Parcel got = binder.request(code);
        for (Object value : values) {
            // Long is read as a long and any other Number as an int. A boolean argument must
            // therefore be given as 1 or 0, as in the getUserProperties checks.
            if (value instanceof Number) {
                assertEquals(value, value instanceof Long ? (Object) got.readLong() : got.readInt());
            } else if (value instanceof IInterface) {
                // IInterface arguments match by binder identity.
                assertSame(((IInterface) value).asBinder(), got.readStrongBinder());
            } else if (value instanceof Parcelable) {
                // A Parcelable is preceded by a 1 marker, then decoded with its class's CREATOR
                // and re-marshalled for a byte comparison.
                assertEquals(1, got.readInt());
                Object creator = value.getClass().getField("CREATOR").get(null);
                assertArrayEquals(bytes((Parcelable) value), bytes(((Parcelable.Creator<Parcelable>) creator).createFromParcel(got)));
            } else {
                // Anything else, null included, is read as a string. A null expectation therefore
                // matches the null string that the WithAppId and getConditionalProperties calls
                // write first.
                assertEquals(value, got.readString());
            }
        }
        // Any bytes written beyond the listed values fail the check.
        assertEquals(got.dataSize(), got.dataPosition());
    }

    @Test
    public void serviceProxyWritesArgumentsInOrderAndReadsResults() throws Exception {
        MeasurementServiceProxy proxy = new MeasurementServiceProxy(binder);
        // Seven codes that send nothing but the AppMetadata.
        Map<Integer, Consumer<AppMetadata>> metadataOnly = Map.of(4, proxy::beginAdUnitSession, 6, proxy::unregisterAppListener,
                18, proxy::resetDatabase, 20, proxy::resetAnalyticsData, 25, proxy::initializeSession, 26, proxy::endSession,
                27, proxy::performUpload);
        for (Map.Entry<Integer, Consumer<AppMetadata>> call : metadataOnly.entrySet()) {
            call.getValue().accept(meta);
            sent(call.getKey(), meta);
        }
        Bundle consent = new Bundle();
        consent.putString("ad_storage", "granted");
        UserAttributeParcel attribute = new UserAttributeParcel("level", "7", "app", 5L);
        EventParcel event = new EventParcel("ev", consent, "app", 9L);
        ConditionalUserProperty property = new ConditionalUserProperty("app.id", "app", "tier", "gold", true);
        TriggerParcel trigger = new TriggerParcel("app.id");
        TriggerObserver observer = new TriggerObserver();
        BatchListenerProxy listener = new BatchListenerProxy(new Binder(), "batch", 3);
        DefaultEventParameters defaults = new DefaultEventParameters(consent);
        // Argument order differs by call: setConsent writes the bundle before the metadata, while
        // registerTrigger, setConsentWithCallback and setDefaultEventParameters put the metadata
        // first.
        proxy.setConsent(meta, consent);
        sent(19, consent, meta);
        proxy.setUserAttribute(attribute, meta);
        sent(1, attribute, meta);
        proxy.recordTimestampedEvent(42L, "ev", "app", "{}");
        sent(10, 42L, "ev", "app", "{}");
        proxy.logEvent(event, meta);
        sent(2, event, meta);
        proxy.setConditionalUserProperty(property, meta);
        sent(12, property, meta);
        proxy.registerTrigger(meta, trigger, observer);
        sent(29, meta, trigger, observer);
        proxy.setConsentWithCallback(meta, consent, listener);
        sent(31, meta, consent, listener);
        proxy.setDefaultEventParameters(meta, defaults);
        sent(30, meta, defaults);

        // From here on, each reply writes a result after the no-exception header, and the proxy
        // returns what it reads from it.
        binder.reply = r -> r.writeString("id-9");
        assertEquals("id-9", proxy.getAppInstanceId(meta));
        sent(11, meta);
        binder.reply = r -> r.writeTypedList(List.of(event));
        assertEquals("ev", ((EventParcel) proxy.getUserProperties("app", "n", true, meta).get(0)).name);
        // The true flag goes out as int 1 after the two strings. The WithAppId form sends a null
        // string first and its false as 0.
        sent(14, "app", "n", 1, meta);
        assertEquals("ev", ((EventParcel) proxy.getUserPropertiesWithAppId("app.id", "app", "n", false).get(0)).name);
        sent(15, null, "app", "n", 0);
        binder.reply = r -> r.writeTypedList(List.of(property));
        assertEquals("gold", ((ConditionalUserProperty) proxy.getConditionalUserProperties("app", "tier", meta).get(0)).value);
        sent(16, "app", "tier", meta);
        assertEquals("gold", ((ConditionalUserProperty) proxy.getConditionalProperties("app.id", "app", "tier").get(0)).value);
        sent(17, null, "app", "tier");
        binder.reply = r -> r.writeByteArray(new byte[]{1, 2});
        assertArrayEquals(new byte[]{1, 2}, proxy.getDataBlob(attribute, "pkg"));
        sent(9, attribute, "pkg");
        // The reply puts the 1 marker before the SessionData, the same framing as a Parcelable
        // argument.
        binder.reply = r -> {
            r.writeInt(1);
            new SessionData(77L, consent).writeToParcel(r, 0);
        };
        assertEquals("granted", proxy.getSessionData(meta).values.getString("ad_storage"));
        sent(21, meta);

        // Aimed at the recording binder, the listener sends code 7 from its constructor, one-way,
        // under its own interface token and with a typed list of events.
        new BatchListenerProxy(binder, "batch", 7).onBatchReceived(List.of(event));
        assertEquals(7, (int) binder.codes.get(binder.codes.size() - 1));
        assertEquals(IBinder.FLAG_ONEWAY, binder.flags);
        binder.request.enforceInterface("batch");
        assertEquals("ev", binder.request.createTypedArrayList(EventParcel.CREATOR).get(0).name);
    }

    /**
     * Each event carries source as _cis and fixed origin and times.
     */
    private static EventRecord event(String name, String source) {
        Bundle params = new Bundle();
        params.putString("_cis", source);
        return new EventRecord(name, new EventParams(params), "app", 1L, 0L);
    }

    @Test
    public void eventPipelinePropertiesAttributesAndPerAppRules() throws Exception {
        EventService service = new EventService(ctx);
        service.initialize();
        Pipeline pipeline = new Pipeline(service);
        // A Job delivering a non-null value is stored under the app id and the property name.
        Job gold = new Job(new Delivery("tier", "gold"));
        new TaskRunnable(pipeline, gold, meta).run();
        assertSame(gold, service.conditionalProperties.get("app.id").get("tier"));
        // Delivering null removes the property, leaving the app's map present but empty.
        new TaskRunnable(pipeline, new Job(new Delivery("tier", null)), meta).run();
        assertTrue(service.conditionalProperties.get("app.id").isEmpty());
        // A plain Delivery goes to userAttributes instead, with the same removal on null.
        new TaskRunnable(pipeline, new Delivery("level", 7L), meta).run();
        assertEquals(7L, service.userAttributes.get("app.id").get("level"));
        new TaskRunnable(pipeline, new Delivery("level", null), meta).run();
        assertTrue(service.userAttributes.get("app.id").isEmpty());

        // With _cis set to "referrer API", _cmp is stored as _cmpx.
        new TaskRunnable(pipeline, event("_cmp", "referrer API"), meta).run();
        O2_2 rules = new O2_2();
        service.database.rules.put("app.id", rules);
        // The user_engagement rule fires for _e. The expected rows show the returned _e2 followed
        // by the two events the rule added to created.
        rules.rules.put("user_engagement", (e, created) -> {
            created.add(new b_2("c1", 1, new HashMap()));
            created.add(new b_2("c2", 2, new HashMap()));
            return new b_2("_e2", e.b, e.c);
        });
        // A rule that throws leaves the event stored under its own name, just like an event with
        // no rule.
        rules.rules.put("broken", (e, created) -> {
            throw new c3_2("bad");
        });
        for (String name : new String[]{"_e", "broken", "unruled"}) {
            new TaskRunnable(pipeline, event(name, null), meta).run();
        }
        // The event for other.app is stored under that id unchanged.
        new TaskRunnable(pipeline, event("plain", null), "other.app").run();
        String sql = "SELECT group_concat(app_id || ':' || name, ' ') FROM raw_events";
        assertEquals("app.id:_cmpx app.id:_e2 app.id:c1 app.id:c2 app.id:broken app.id:unruled other.app:plain",
                DatabaseUtils.stringForQuery(service.rawEvents.getWritableDatabase(), sql, null));
    }

    @Test
    public void healthMonitorResetAndHourlyBatchesUnderCapAndCount() {
        PreferencesStore store = new PreferencesStore(ctx);
        store.initialize();
        store.getPreferences().edit().putLong("health_monitor:count", 3).putLong("health_monitor:value", 9).commit();
        // resetPersistedState leaves start as the only key, so the count and value keys are gone.
        new HealthMonitorState(store, 1).resetPersistedState();
        assertEquals(List.of("health_monitor:start"), List.copyOf(store.getPreferences().getAll().keySet()));

        // tryAddSample with maxSamples 3 keeps timestamps 1, 4 and 5. Timestamp 2 falls in hour 6
        // and timestamp 3 adds 59,900 in hour 5, and neither is kept. Timestamp 5 is kept even
        // though it returns false, being the third sample.
        long hour = 3_600_000L;
        Flags.maxSamples.value = 3;
        HealthMonitorState batch = new HealthMonitorState(new AppMeasurementService(ctx));
        assertTrue(batch.tryAddSample(1, new r4_2(5 * hour, 100)));
        assertFalse(batch.tryAddSample(2, new r4_2(6 * hour, 100)));
        assertFalse(batch.tryAddSample(3, new r4_2(5 * hour, 59_900)));
        assertTrue(batch.tryAddSample(4, new r4_2(5 * hour + 1, 200)));
        assertFalse(batch.tryAddSample(5, new r4_2(5 * hour + 2, 300)));
        assertEquals(List.of(1L, 4L, 5L), batch.timestamps);
        HealthMonitorState large = new HealthMonitorState(new AppMeasurementService(ctx));
        // With monitorEnabled on, a fresh batch accepts a 70,000 first sample and refuses the next
        // one.
        Flags.monitorEnabled.value = true;
        assertTrue(large.tryAddSample(1, new r4_2(0, 70_000)));
        assertFalse(large.tryAddSample(2, new r4_2(0, 1)));
    }

    @Test
    public void serviceCacheKeepsOneFiamAndClxHelper() {
        AppMeasurementSdk sdk = new AppMeasurementSdk();
        MeasurementServiceCache cache = new MeasurementServiceCache(sdk);
        W3.z_2 listener = new W3.z_2(sdk, null);
        // Per name, a helper is returned only on the first request and only for fiam or clx.
        assertNotNull(cache.getOrCreateService(listener, "fiam"));
        assertNotNull(cache.getOrCreateService(listener, "clx"));
        assertNull(cache.getOrCreateService(listener, "fiam"));
        assertNull(cache.getOrCreateService(listener, "other"));
        // The clx helper is the one registered as the sdk's first listener.
        assertSame(cache.cache.get("clx"), ((h4.b_2) sdk.listeners.get(0)).helper);
        // With clx listed in h4.a_2.c, a fresh cache returns null for clx. The finally clears this
        // class-level list so that later tests start without it.
        h4.a_2.c.add("clx");
        try {
            assertNull(new MeasurementServiceCache(sdk).getOrCreateService(listener, "clx"));
        } finally {
            h4.a_2.c.clear();
        }
    }

    @Test
    public void componentChecksAndDisabledGate() {
        PreferencesStore store = new PreferencesStore(ctx);
        store.initialize();
        // A second initialize throws. So do an ActivityStateTask on a tracker that was never
        // initialized and a TaskRunnable whose EventService was never initialized.
        assertThrows(IllegalStateException.class, store::initialize);
        assertThrows(IllegalStateException.class, () -> new ActivityStateTask(new ActivityTracker(ctx), 0, 0).run());
        Pipeline idle = new Pipeline(new EventService(ctx));
        assertThrows(IllegalStateException.class, () -> new TaskRunnable(idle, event("x", null), "a").run());
        DisabledFeatureGate gate = new DisabledFeatureGate(ctx);
        gate.initialize();
        assertTrue(gate.initialized);
    }
}
