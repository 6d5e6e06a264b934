/*
 * The measurement service behind Pipeline: it records the events, user attributes and
 * conditional user properties apps send, and owns the stores they go to. Events are written to
 * raw_events; attributes and conditional properties are kept per app id. initialize must run
 * before any call.
 */
package app.dispatch;

import android.content.ContentValues;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Objects;

import time.Clock;

public final class EventService {
    public final MeasurementContext context;
    public final Database database;
    public final EventStore eventStore;
    public final RawEventsStore rawEvents;
    /** Upload destinations in backoff, by destination. */
    public final HashMap<String, Backoff> backoffByDestination = new HashMap<>();
    /** User attribute values by app id and name. */
    public final HashMap<String, HashMap<String, Object>> userAttributes = new HashMap<>();
    /** Conditional user properties by app id and property name. */
    public final HashMap<String, HashMap<String, Job>> conditionalProperties = new HashMap<>();
    private volatile boolean initialized;

    public EventService(MeasurementContext context) {
        this.context = Objects.requireNonNull(context);
        this.database = new Database(context);
        this.eventStore = new EventStore(context);
        this.rawEvents = new RawEventsStore(context);
    }

    public final void initialize() {
        this.database.initialize();
        this.eventStore.initialize();
        this.rawEvents.initialize();
        this.initialized = true;
    }

    public final void ensureInitialized() {
        if (!this.initialized) {
            throw new IllegalStateException("EventService is not initialized");
        }
    }

    public static void requireInit(UploadComponent component) {
        UploadController.requireInitialized(component);
    }

    public final Logger getLogger() {
        MeasurementContext.ensureInitialized(this.context.logger);
        return this.context.logger;
    }

    public final Clock getClock() {
        return this.context.clock;
    }

    /** The store behind the database helper; its validate checks for the worker thread. */
    public final RawEventsStore getHelper() {
        return this.rawEvents;
    }

    /** Opens the store's database so that upload_queue can be read. */
    public final void initUploadQueue() {
        requireInit(this.rawEvents);
        this.rawEvents.prepare();
    }

    /** Schedules an upload after the app's minimum upload latency. */
    public final void scheduleUpload(String appId) {
        UploadScheduler scheduler = this.context.uploadScheduler;
        MeasurementContext.ensureInitialized(scheduler);
        scheduler.schedule(this.context.settings.getLongFlag(appId, Flags.UPLOAD_MIN_LATENCY));
    }

    public final void processWithValue(Job job, AppMetadata metadata) {
        synchronized (this.conditionalProperties) {
            forApp(this.conditionalProperties, metadata.appId).put(job.holder.name, job);
        }
    }

    public final void processNoValue(Job job, AppMetadata metadata) {
        synchronized (this.conditionalProperties) {
            forApp(this.conditionalProperties, metadata.appId).remove(job.holder.name);
        }
    }

    public final void sendWithResult(Delivery delivery, AppMetadata metadata) {
        synchronized (this.userAttributes) {
            forApp(this.userAttributes, metadata.appId).put(delivery.name, delivery.getValue());
        }
    }

    public final void sendValue(String name, AppMetadata metadata) {
        synchronized (this.userAttributes) {
            forApp(this.userAttributes, metadata.appId).remove(name);
        }
    }

    public final void dispatchEvent(EventRecord event, AppMetadata metadata) {
        deliverEvent(event, metadata.appId);
    }

    /** Writes the event to raw_events for the app with this id. */
    public final void deliverEvent(EventRecord event, String appId) {
        requireInit(this.rawEvents);
        ContentValues values = new ContentValues();
        values.put("app_id", appId);
        values.put("name", event.name);
        values.put("origin", event.origin);
        values.put("timestamp", event.timestamp);
        values.put("elapsed_time", event.extraTimestamp);
        values.put("data", event.params == null ? "{}"
                : new JSONObject(EventStore.toParamsMap(event.params.bundle, true)).toString());
        this.rawEvents.getWritableDatabase().insertOrThrow("raw_events", null, values);
        getLogger().verbose.logArgs("Event recorded. appId, name", appId, event.name);
    }

    private static <V> HashMap<String, V> forApp(HashMap<String, HashMap<String, V>> byApp, String appId) {
        HashMap<String, V> values = byApp.get(appId);
        if (values == null) {
            values = new HashMap<>();
            byApp.put(appId, values);
        }
        return values;
    }
}
