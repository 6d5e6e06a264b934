/*
 * Runs one of many unrelated background jobs from a single Runnable. The integer kind, fixed at
 * construction, picks a branch in run, and the three Object slots primary, secondary and extra
 * carry that branch's inputs, cast to whatever types the branch expects. The branches cover
 * analytics event filtering and rule evaluation, upload-queue bookkeeping with per-destination
 * backoff, app instance id lookup under consent, ad cookie and cache handling, plugin
 * initialisation, consent actions, worker start and result handling, constraint proxy toggling,
 * and report sending with a growing delay. Longer branches live in private helpers, and toString
 * and reportException also read the slots according to kind. A slot holding the wrong type for the
 * chosen kind fails with ClassCastException only when the branch runs, not at construction.
 */
package app.dispatch;

import android.app.Service;
import android.app.job.JobParameters;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.webkit.CookieManager;
import android.webkit.WebView;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.background.systemalarm.ConstraintProxy;
import androidx.work.impl.background.systemalarm.ConstraintProxyUpdateReceiver;

import app.adrequest.Adapter;
import app.adrequest.Builder;
import app.ads.ActionTask;
import app.ads.Cache;
import app.ads.Callback;
import app.ads.CookieRequest;
import app.ads.Entry;
import app.adslots.AdSlotHolder;
import app.async.Holder;
import app.async.Supplier;
import app.callbacks.CallbackWrapper;
import app.channel.MethodCall;
import time.Clock;
import util.Preconditions;
import app.completion.Completion;
import app.concurrent.Completer;
import app.concurrent.FutureBase;
import app.concurrent.Helper;
import app.concurrent.ResultPost;
import app.config.Config;
import app.consent.Action;
import app.consent.Host;
import app.consent.Sink;
import app.constraints.WorkQueue;
import app.cookies.CookieHelper;
import app.data.Data;
import app.events.Event;
import app.futures.ResultFuture;
import app.jobs.JobService;
import app.listeners.Listener;
import app.loading.LoadCallback;
import app.messages.Message;
import app.messaging.Dispatcher;
import app.pigeon.PigeonChannelSetup;
import app.plugin.Options;
import app.plugin.PluginHandler;
import callbacks.ResultCallback;
import app.plugin.TaskHandle;
import app.propagation.ContextHolder;
import app.reports.Report;
import app.requests.Request;
import app.responses.Response;
import app.runners.Runner;
import app.sending.Reporter;
import app.services.Services;
import app.shared.EesResult;
import app.state.State;
import app.tasks.PostTask;
import app.work.Logging;
import work.WorkResult;
import app.worker.ExecutionListener;
import app.worker.Scheduler;
import app.worker.WorkerWrapper;
import app.workspec.WorkSpec;
import app.workutils.ProxyUtils;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.internal.ads.Ce;
import com.google.android.gms.internal.ads.Nb;
import com.google.android.gms.internal.ads.U9;
import com.google.android.gms.internal.ads.Uk;
import com.google.android.gms.internal.measurement.A7;
import com.google.android.gms.internal.measurement.O2_2;
import com.google.android.gms.internal.measurement.P7;
import com.google.android.gms.internal.measurement.Q7;
import com.google.android.gms.internal.measurement.W2_2;
import com.google.android.gms.internal.measurement.b5_2;
import com.google.android.gms.internal.measurement.c3_2;
import com.google.android.gms.internal.measurement.t7;
import com.google.android.gms.internal.measurement.z7;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

/*
Runnable whose behaviour is selected by {@link #kind}.
 */
public final class TaskRunnable implements Runnable
{
    /**
     * Kinds 0 through 28 each have their own branch in run; any other value falls to the default
     * branch, which sends a report and then sleeps.
     */
    public final int kind;

    /**
     * The meaning and type of this slot depend on kind. The typed constructors below reject null
     * here through Objects.requireNonNull; the generic ones do not.
     */
    public Object primary;

    /**
     * For kind 4, for example, secondary holds the UploadTask while primary holds the Pipeline and
     * extra the AppMetadata.
     */
    public Object secondary;

    /**
     * For kind 19, and for any call to reportException, extra must hold the ResultCallback that
     * receives the errors.
     */
    public Object extra;

    /**
     * Leaves all three slots null, so it suits only kinds whose slots are filled afterwards
     * through the public fields.
     */
    public TaskRunnable(int kind) {
        this.kind = kind;
    }
    /**
     * The boolean argument is not stored; the slots are filled in the same order as the
     * parameters.
     */
    public TaskRunnable(int kind, Object primary, Object secondary, Object extra, boolean ignored) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
        this.extra = extra;
    }
    /**
     * The AppMetadata argument goes into extra, not secondary.
     */
    public TaskRunnable(Object primary, AppMetadata appInfo, Object secondary, int kind)
    {
        // Here kind is the last parameter, unlike in the first two constructors.
        this.kind = kind;
        this.primary = primary;
        this.extra = appInfo;
        this.secondary = secondary;
    }
    /**
     * Parameters arrive as secondary, extra, primary, which differs from the field order, so
     * callers must match this order exactly.
     */
    public TaskRunnable(Object secondary, Object extra, Object primary, int kind) {
        this.kind = kind;
        this.secondary = secondary;
        this.extra = extra;
        this.primary = primary;
    }
    /**
     * Kinds 0, 1, 2, 3 and 5 have dedicated constructors that fix the kind and require a non-null
     * primary. A null primary therefore throws NullPointerException at construction rather than
     * inside run.
     */
    public TaskRunnable(Pipeline pipeline, Job job, AppMetadata appInfo) {
        this.kind = 0;
        this.secondary = job;
        this.extra = appInfo;
        this.primary = Objects.requireNonNull(pipeline);
    }
    public TaskRunnable(Pipeline pipeline, EventRecord eventRecord, AppMetadata appInfo) {
        this.kind = 1;
        this.secondary = eventRecord;
        this.extra = appInfo;
        this.primary = Objects.requireNonNull(pipeline);
    }
    public TaskRunnable(Pipeline pipeline, EventRecord eventRecord, String str) {
        this.kind = 2;
        this.secondary = eventRecord;
        this.extra = str;
        this.primary = Objects.requireNonNull(pipeline);
    }
    public TaskRunnable(Pipeline pipeline, Delivery command, AppMetadata appInfo) {
        this.kind = 3;
        this.secondary = command;
        this.extra = appInfo;
        this.primary = Objects.requireNonNull(pipeline);
    }
    /**
     * run stores the id into this reference and calls notify on it, so a thread waiting on the
     * same object can read the result.
     */
    public TaskRunnable(ServiceClient eventManager, AtomicReference reference, AppMetadata appInfo) {
        this.kind = 5;
        this.secondary = reference;
        this.extra = appInfo;
        this.primary = Objects.requireNonNull(eventManager);
    }
    /**
     * Every branch returns when it finishes, so no case falls through into the next one.
     */
    @Override
    public final void run() {
        switch (kind) {
            // A null holder value selects processNoValue and any other value selects
            // processWithValue; both receive the same AppMetadata from extra.
            case 0: {
                Pipeline pipeline = (Pipeline) primary;
                pipeline.service.ensureInitialized();
                Job job = (Job) secondary;
                if (job.holder.getValue() == null) {
                    pipeline.service.processNoValue(job, (AppMetadata) extra);
                    return;
                } else {
                    pipeline.service.processWithValue(job, (AppMetadata) extra);
                    return;
                }
            }
            // An event named _cmp whose _cis parameter is one of the two referrer sources is
            // logged as filtered. It is then replaced by a _cmpx event with the same params,
            // origin and both timestamps.
            case 1: {
                Pipeline pipeline = (Pipeline) primary;
                EventRecord eventRecord = (EventRecord) secondary;
                EventService service = pipeline.service;
                if ("_cmp".equals(eventRecord.name)) {
                    EventParams eventParams = eventRecord.params;
                    if (eventParams != null) {
                        BaseBundle bundle = eventParams.bundle;
                        if (bundle.size() != 0) {
                            final String string = bundle.getString("_cis");
                            if ("referrer broadcast".equals(string) || "referrer API".equals(string)) {
                                service.getLogger().verbose.logValue(eventRecord.toString(), "Event has been filtered ");
                                final long extraTimestamp = eventRecord.extraTimestamp;
                                final String origin = eventRecord.origin;
                                final long timestamp = eventRecord.timestamp;

                                eventRecord = new EventRecord("_cmpx", eventParams, origin, timestamp, extraTimestamp);
                            }
                        }
                    }
                }
                // Read after the possible rename, so a filtered event is looked up, sanitised and
                // logged under the name _cmpx.
                final String name = eventRecord.name;
                Database database = service.database;
                EventStore eventStore = service.eventStore;
                EventService.requireInit(database);
                O2_2 databaseByAppId;
                AppMetadata appInfo = (AppMetadata) extra;
                final String appId = appInfo.appId;
                // An empty app id skips the rule lookup, so the event is dispatched unchanged
                // below with an EES not loaded log.
                if (TextUtils.isEmpty(appId)) {
                    databaseByAppId = null;
                } else  {
                    databaseByAppId = (O2_2) database.rules.get(appId);
                }
                if (databaseByAppId != null) {
                    EesResult eesResult;
                    // Breaking out of this labelled block means the rules accepted the event.
                    // Reaching its end, whether a(...) returned false or c3_2 was thrown,
                    // dispatches the unchanged record and returns.
                    applied: {
                        try {
                            eesResult = databaseByAppId.c;
                            EventService.requireInit(eventStore);
                            HashMap paramsMap = EventStore.toParamsMap(eventRecord.params.toBundle(), true);
                            // Falls back to the raw name when sanitising yields null, so the rule
                            // input always carries a name.
                            String sanitize = Sanitizer.sanitize(name, Sanitizer.PREFIX, Sanitizer.SUFFIX);
                            if (sanitize == null) {
                                sanitize = name;
                            }
                            // The rule input carries the sanitised name, the event timestamp and
                            // the params flattened into a map.
                            if (databaseByAppId.a(new com.google.android.gms.internal.measurement.b_2(sanitize, eventRecord.timestamp, paramsMap))) {
                                break applied;
                            }
                        } catch (c3_2 unused) {
                            service.getLogger().error.logArgs("EES error. appId, eventName", appInfo.extra, name);
                        }
                        service.getLogger().info.logValue(name, "EES was not applied to event");
                        service.ensureInitialized();
                        service.dispatchEvent(eventRecord, appInfo);
                        return;
                    }
                    // When the edited event equals the original, the original record is
                    // dispatched; otherwise a record built from the edited form takes its place.
                    if (!((com.google.android.gms.internal.measurement.b_2) eesResult.edited)
                            .equals((com.google.android.gms.internal.measurement.b_2) eesResult.original)) {
                        service.getLogger().info.logValue(name, "EES edited event");
                        EventService.requireInit(eventStore);
                        // The edited form is converted back into an EventRecord before it is
                        // dispatched.
                        EventRecord editedRecord = EventStore.createRecord((com.google.android.gms.internal.measurement.b_2) eesResult.edited);
                        service.ensureInitialized();
                        service.dispatchEvent(editedRecord, appInfo);
                    } else {
                        service.ensureInitialized();
                        service.dispatchEvent(eventRecord, appInfo);
                    }
                    // Events created by the rules are dispatched after the primary event, in list
                    // order, each under the same AppMetadata.
                    if (!((ArrayList) eesResult.created).isEmpty()) {
                        for (com.google.android.gms.internal.measurement.b_2 b : eesResult.created) {
                            service.getLogger().info.logValue(b.a, "EES logging created event");
                            EventService.requireInit(eventStore);
                            EventRecord createRecord = EventStore.createRecord(b);
                            service.ensureInitialized();
                            service.dispatchEvent(createRecord, appInfo);
                        }
                    }
                    return;
                }
                service.getLogger().info.logValue(appInfo.appId, "EES not loaded for");
                service.ensureInitialized();
                service.dispatchEvent(eventRecord, appInfo);
                return;
            }
            // Delivers the event along with the string held in extra, where other kinds hold
            // AppMetadata.
            case 2: {
                Pipeline pipeline = (Pipeline) primary;
                pipeline.service.ensureInitialized();
                pipeline.service.deliverEvent((EventRecord) secondary, (String) extra);
                return;
            }
            case 3: {
                Pipeline pipeline = (Pipeline) primary;
                pipeline.service.ensureInitialized();
                Delivery delivery = (Delivery) secondary;
                // A null value sends only the delivery's name; a present value sends the whole
                // delivery.
                if (delivery.getValue() == null) {
                    pipeline.service.sendValue(delivery.name, (AppMetadata) extra);
                    return;
                } else {
                    pipeline.service.sendWithResult(delivery, (AppMetadata) extra);
                    return;
                }
            }
            // Looks up one upload_queue row by the task's rowId and settles it by task kind. Kind
            // 1 deletes the row after a successful upload, kind 3 puts the destination into
            // backoff and then counts a retry, and any other kind only counts a retry.
            case 4: {
                EventService service4 = ((Pipeline) primary).service;
                service4.ensureInitialized();
                String appId = ((AppMetadata) extra).appId;
                // An empty app id throws here, before the queue is touched.
                Preconditions.checkNotEmpty(appId);
                service4.getHelper().validate();
                service4.initUploadQueue();
                RawEventsStore rawEventStore = service4.rawEvents;
                EventService.requireInit(rawEventStore);
                UploadTask uploadTask = (UploadTask) secondary;
                long rowId = uploadTask.rowId;
                rawEventStore.validate();
                rawEventStore.check();
                Cursor cursor = null;
                MeasurementBatch measurementBatch = null;
                try {
                    // Selects at most one row (limit 1). The column indexes read below follow this
                    // projection order; for example, index 2 is measurement_batch and index 6 is
                    // retry_count.
                    cursor = rawEventStore.getWritableDatabase().query("upload_queue", new String[]{"rowId", "app_id", "measurement_batch", "upload_uri", "upload_headers", "upload_type", "retry_count", "creation_timestamp", "associated_row_id", "last_upload_timestamp"}, "rowId=?", new String[]{String.valueOf(rowId)}, null, null, null, "1");
                    // When no row matches, measurementBatch stays null, and that is reported as a
                    // missing batch further down.
                    if (cursor.moveToFirst()) {
                        String batchAppId = cursor.getString(1);
                        Preconditions.checkNotEmpty(batchAppId);
                        byte[] blob = cursor.getBlob(2);
                        String uploadUri = cursor.getString(3);
                        String uploadHeaders = cursor.getString(4);
                        int uploadType = cursor.getInt(5);
                        measurementBatch = rawEventStore.createUploadBatch(batchAppId, rowId, blob, uploadUri, uploadHeaders,
                                uploadType, cursor.getInt(6), cursor.getLong(7), cursor.getLong(8), cursor.getLong(9));
                    }
                } catch (SQLiteException e) {
                    // Query errors are logged and swallowed, so they end on the same
                    // batch-doesn't-exist path as a missing row.
                    Logger logger = ((MeasurementContext) rawEventStore.measurementContext).logger;
                    MeasurementContext.ensureInitialized(logger);
                    logger.error.logArgs("Error to querying MeasurementBatch from upload_queue. rowId", rowId, e);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                if (measurementBatch == null) {
                    // A missing batch only logs a warning; there is no retry, delete or backoff
                    // change.
                    service4.getLogger().warning.logArgs("[sgtm] Queued batch doesn't exist. appId, rowId", appId, rowId);
                } else {
                    // Backoff state is kept per destination in this map on the service, so it
                    // carries over between tasks run against the same service.
                    HashMap hashMap = service4.backoffByDestination;
                    String destination = measurementBatch.destination;
                    int taskKind = uploadTask.kind;
                    if (taskKind == 1) {
                        // A successful upload clears any backoff held for its destination.
                        if (hashMap.containsKey(destination)) {
                            hashMap.remove(destination);
                        }
                        RawEventsStore rawEventStore2 = service4.rawEvents;
                        EventService.requireInit(rawEventStore2);
                        Long deletedRowId = rowId;
                        rawEventStore2.deleteBatch(deletedRowId);
                        service4.getLogger().info.logArgs("[sgtm] queued batch deleted after successful client upload. appId, rowId", appId, deletedRowId);
                        // A positive id names a pending signal row, which is promoted: its
                        // upload_type changes from 4 to 1, its creation timestamp is reset to now,
                        // and an upload is then scheduled for the app.
                        long signalRowId = uploadTask.googleSignalRowId;
                        if (signalRowId > 0) {
                            RawEventsStore rawEventStore3 = service4.rawEvents;
                            EventService.requireInit(rawEventStore3);
                            rawEventStore3.validate();
                            rawEventStore3.check();
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("upload_type", Integer.valueOf(1));
                            MeasurementContext measurementContext = (MeasurementContext) rawEventStore3.measurementContext;
                            Clock clock = measurementContext.clock;
                            Logger logger = measurementContext.logger;
                            // getClass here only checks that the clock is present; the timestamp
                            // itself comes from System.currentTimeMillis.
                            clock.getClass();
                            contentValues.put("creation_timestamp", Long.valueOf(System.currentTimeMillis()));
                            try {
                                // Only a row with that id, the same app id and upload_type 4 is
                                // updated. Any count other than 1 is logged as a warning, but the
                                // upload is still scheduled.
                                int update = rawEventStore3.getWritableDatabase().update("upload_queue", contentValues, "rowid=? AND app_id=? AND upload_type=?", new String[]{String.valueOf(signalRowId), appId, String.valueOf(4)});
                                if (update != 1) {
                                    MeasurementContext.ensureInitialized(logger);
                                    logger.warning.logArgs("Google Signal pending batch not updated. appId, rowId", appId, Long.valueOf(signalRowId));
                                }
                            } catch (SQLiteException e) {
                                MeasurementContext.ensureInitialized(logger);
                                logger.error.logArgs4("Failed to update google Signal pending batch. appid, rowId", appId, Long.valueOf(signalRowId), e);
                                // Rethrown after logging, so the scheduling below is skipped and
                                // the exception leaves run.
                                throw e;
                            }
                            service4.getLogger().info.logArgs("[sgtm] queued Google Signal batch updated. appId, signalRowId", appId, Long.valueOf(signalRowId));
                            service4.scheduleUpload(appId);
                        }
                    } else {
                        // On the first failure, kind 3 starts backoff with a fresh Backoff. Later
                        // failures raise the attempt count and recompute the next retry time.
                        if (taskKind == 3) {
                            Backoff backoff = (Backoff) hashMap.get(destination);
                            if (backoff == null) {
                                backoff = new Backoff(service4);
                                hashMap.put(destination, backoff);
                            } else {
                                backoff.attempts++;
                                backoff.nextRetryTime = backoff.computeNextRetry();
                            }
                            service4.getClock().getClass();
                            long now = System.currentTimeMillis();
                            // The seconds until retry use integer division, so a nextRetryTime
                            // 45500 ms ahead is logged as 45.
                            service4.getLogger().info.logArgs4("[sgtm] Putting sGTM server in backoff mode. appId, destination, nextRetryInSeconds", appId, destination, Long.valueOf((backoff.nextRetryTime - now) / 1000));
                        }
                        // Every non-success kind, including 3, increments the row's retry count.
                        RawEventsStore rawEventStore4 = service4.rawEvents;
                        EventService.requireInit(rawEventStore4);
                        Long retryRowId = uploadTask.rowId;
                        rawEventStore4.incrementRetry(retryRowId);
                        service4.getLogger().info.logArgs("[sgtm] increased batch retry count after failed client upload. appId, rowId", appId, retryRowId);
                    }
                }
                return;
            }
            // The whole lookup runs while holding the reference's monitor, and the finally block
            // notifies it. A thread waiting on the same reference therefore wakes once the id is
            // resolved or the attempt fails.
            case 5: {
                AtomicReference reference = (AtomicReference) this.secondary;
                // The lock must be held when notify runs in the finally block; calling it outside
                // this block would throw IllegalMonitorStateException.
                synchronized (reference) {
                    try {
                        ServiceClient eventManager = (ServiceClient) primary;
                        MeasurementContext measurementContext = (MeasurementContext) eventManager.context;
                        ConsentSettings consentSettings = measurementContext.consentSettings;
                        MeasurementContext.ensureComponentInitialized(consentSettings);
                        // With analytics storage consent granted, the service is asked for the id.
                        // When consent is denied, the stored id and the consent copy are cleared
                        // and the reference is set to null.
                        if (consentSettings.consentState().isGranted(ConsentKey.ANALYTICS_STORAGE)) {
                            MeasurementService clientInstance = eventManager.service;
                            // A missing service logs and returns without changing the reference;
                            // the finally block still notifies.
                            if (clientInstance == null) {
                                Logger logger = measurementContext.logger;
                                MeasurementContext.ensureInitialized(logger);
                                logger.error.log("Failed to get app instance id");
                                return;
                            }
                            reference.set(clientInstance.getAppInstanceId((AppMetadata) extra));
                            String appInstanceId = (String) reference.get();
                            // Only a non-null id is persisted and copied into the consent
                            // settings, but complete() runs either way.
                            if (appInstanceId != null) {
                                InstanceIdStore instanceIdStore = ((MeasurementContext) eventManager.context).instanceIdStore;
                                MeasurementContext.ensureStoreInitialized(instanceIdStore);
                                instanceIdStore.appInstanceId.set(appInstanceId);
                                ConsentSettings settings = measurementContext.consentSettings;
                                MeasurementContext.ensureComponentInitialized(settings);
                                settings.consent.setAppInstanceId(appInstanceId);
                            }
                            eventManager.complete();
                            return;
                        }
                        Logger logger = measurementContext.logger;
                        MeasurementContext.ensureInitialized(logger);
                        logger.debug.log("Analytics storage consent denied; will not get app instance id");
                        InstanceIdStore instanceIdStore = ((MeasurementContext) eventManager.context).instanceIdStore;
                        MeasurementContext.ensureStoreInitialized(instanceIdStore);
                        instanceIdStore.appInstanceId.set(null);
                        ConsentSettings settings = measurementContext.consentSettings;
                        MeasurementContext.ensureComponentInitialized(settings);
                        settings.consent.setAppInstanceId(null);
                        reference.set(null);
                        return;
                    } catch (RemoteException e) {
                        // A RemoteException leaves the reference holding whatever it held before
                        // the call.
                        Logger logger = ((MeasurementContext) ((ServiceClient) primary).context).logger;
                        MeasurementContext.ensureInitialized(logger);
                        logger.error.logValue(e, "Failed to get app instance id");
                        return;
                    } finally {
                        ((AtomicReference) this.secondary).notify();
                    }
                }
            }
            // Performs the same consent-gated lookup as kind 5, but without locking; the outcome
            // is handed to the instance id handler instead.
            case 6: {
                W2_2 w2_2 = (W2_2) secondary;
                ServiceClient eventManager = (ServiceClient) primary;
                // Stays null on denied consent, a missing service or a RemoteException, and that
                // null is what the handler receives.
                String appInstanceId = null;
                try {
                    MeasurementContext measurementContext = (MeasurementContext) eventManager.context;
                    ConsentSettings consentSettings = measurementContext.consentSettings;
                    MeasurementContext.ensureComponentInitialized(consentSettings);
                    boolean granted = consentSettings.consentState().isGranted(ConsentKey.ANALYTICS_STORAGE);
                    Logger logger = measurementContext.logger;
                    if (!granted) {
                        MeasurementContext.ensureInitialized(logger);
                        logger.debug.log("Analytics storage consent denied; will not get app instance id");
                        InstanceIdStore instanceIdStore = measurementContext.instanceIdStore;
                        MeasurementContext.ensureStoreInitialized(instanceIdStore);
                        instanceIdStore.appInstanceId.set(null);
                        MeasurementContext.ensureComponentInitialized(consentSettings);
                        consentSettings.consent.setAppInstanceId(null);
                    } else {
                        MeasurementService clientInstance = eventManager.service;
                        if (clientInstance != null) {
                            appInstanceId = clientInstance.getAppInstanceId((AppMetadata) extra);
                            if (appInstanceId != null) {
                                InstanceIdStore instanceIdStore = measurementContext.instanceIdStore;
                                MeasurementContext.ensureStoreInitialized(instanceIdStore);
                                instanceIdStore.appInstanceId.set(appInstanceId);
                                MeasurementContext.ensureComponentInitialized(consentSettings);
                                consentSettings.consent.setAppInstanceId(appInstanceId);
                            }
                            eventManager.complete();
                        } else {
                            MeasurementContext.ensureInitialized(logger);
                            logger.error.log("Failed to get app instance id");
                        }
                    }
                } catch (RemoteException e) {
                    Logger logger = ((MeasurementContext) eventManager.context).logger;
                    MeasurementContext.ensureInitialized(logger);
                    logger.error.logValue(e, "Failed to get app instance id");
                } finally {
                    InstanceIdHandler instanceIdHandler = ((MeasurementContext) eventManager.context).instanceIdHandler;
                    MeasurementContext.ensureComponentInitialized(instanceIdHandler);
                    // Reached on every exit from the try, including after a RemoteException, so
                    // w2_2 gets a result whether or not the lookup succeeded.
                    instanceIdHandler.handleResult(appInstanceId, w2_2);
                }
                return;
            }
            // Reports the upload task's outcome to the service. Without a service, the status
            // update is dropped with an error log.
            case 7: {
                AppMetadata appInfo = (AppMetadata) extra;
                UploadTask uploadTask = (UploadTask) primary;
                ServiceClient eventManager = (ServiceClient) secondary;
                MeasurementService clientInstance = eventManager.service;
                MeasurementContext measurementContext = (MeasurementContext) eventManager.context;
                if (clientInstance == null) {
                    Logger logger = measurementContext.logger;
                    MeasurementContext.ensureInitialized(logger);
                    logger.error.log("[sgtm] Discarding data. Failed to update batch upload status.");
                } else {
                    try {
                        clientInstance.uploadBatch(appInfo, uploadTask);
                        // complete() is reached only when uploadBatch returns normally.
                        eventManager.complete();
                    } catch (RemoteException e) {
                        Logger logger = measurementContext.logger;
                        MeasurementContext.ensureInitialized(logger);
                        Long rowId = uploadTask.rowId;
                        logger.error.logArgs("[sgtm] Failed to update batch upload status, rowId, exception", rowId, e);
                    }
                }
                return;
            }
            // Logs through the Logger held in extra, then finishes the job whose JobParameters are
            // in primary, using the service held by the JobService.
            case 8: {
                JobService jobService = (JobService) secondary;
                ((Logger) extra).info.log("AppMeasurementJobService processed last upload request.");
                ((JobHost) (Service) jobService.service).finish((JobParameters) primary);
                return;
            }
            // Calls the supplier on the current thread and posts the outcome to the handler, so
            // the holder receives it on the handler's thread.
            case 9: {
                Object result = null;
                try {
                    // Any exception is swallowed and result stays null, so the holder cannot tell
                    // a failure from a null result.
                    result = ((Supplier) secondary).call();
                } catch (Exception unused) {
                }
                ((Handler) primary).post(new ResultPost(27, (Holder) extra, result));
                return;
            }
            // Passes the string from extra and the map from primary to the slot's ad listener;
            // nothing happens when no listener is set.
            case 10: {
                AdSlotHolder adSlotHolder = (AdSlotHolder) this.secondary;
                U9 listener = (Ce) adSlotHolder.ad;
                if (listener != null) {
                    listener.a((String) extra, (HashMap) primary);
                }
                return;
            }
            case 11: {
                final CookieRequest request = (CookieRequest) secondary;

                // getClass only forces a null check on the cookies service; the cookie manager
                // itself comes from CookieHelper.
                Services.instance.cookies.getClass();

                CookieManager cookieManager = CookieHelper.getCookieManager();
                // Without a cookie manager, third-party cookies count as refused.
                boolean accept3pCookies = (cookieManager != null) ? cookieManager.acceptThirdPartyCookies(request.b) : false;

                Bundle bundle = (Bundle) this.extra;
                // The flag is written into the caller's own bundle before the request
                // configuration is built from it under the AdMobAdapter class.
                bundle.putBoolean("accept_3p_cookie", accept3pCookies);
                Builder builder = (Builder) new Builder(2).fromBundle(bundle, AdMobAdapter.class);
                final Adapter requestConfiguration = new Adapter(builder);
                Callback callback = (Callback) primary;
                JobService.loadCookies(request.a, requestConfiguration, callback);
                return;
            }
            // Cache entries and waiting requests are keyed by whether third-party cookies are
            // accepted. The key is false unless extra is a WebView and a cookie manager exists.
            case 12: {
                boolean accept3pCookies = false;
                Cache res = (Cache) secondary;
                if (extra instanceof WebView) {
                    Context context = res.context;

                    Services.instance.cookies.getClass();
                    CookieManager cookieManager = CookieHelper.getCookieManager();
                    if (cookieManager != null) {
                        accept3pCookies = cookieManager.acceptThirdPartyCookies((WebView) extra);
                    }
                }
                Boolean key = accept3pCookies;
                Entry entry = (Entry) res.entries.get(key);
                Pair pair = (Pair) primary;
                if (entry != null) {
                    Services.instance.clock.getClass();
                    long currentTime = System.currentTimeMillis();
                    // Requires expiry strictly later than now, so an entry whose expiresAt equals
                    // the current time counts as expired and the request is queued instead.
                    if (entry.expiresAt > currentTime) {
                        res.deliver(entry, pair, true);
                        return;
                    }
                }
                // The pending list for the key is created on first use; the pair is appended and
                // nothing is delivered now.
                List list = (List) res.pending.get(key);
                if (list == null) {
                    list = new ArrayList();
                    res.pending.put(key, list);
                }
                list.add(pair);
                return;
            }
            case 13: {
                final Uk adapterUtils = ((Uk) secondary);

                // The ConcurrentHashMap constructor copies adapterUtils.a, so the additions below
                // do not change that map.
                ConcurrentHashMap concurrentHashMap = new ConcurrentHashMap(adapterUtils.a);
                final String eventName = (String) extra;
                // The action entry is added only when the event name is non-empty.
                if (!TextUtils.isEmpty("action") && !TextUtils.isEmpty(eventName)) {
                    concurrentHashMap.put("action", eventName);
                }

                // Pairs are added in array order, so a later pair overrides an earlier one with
                // the same key, and a pair keyed action overrides the event name. Pairs with a
                // null or empty key or value are skipped, which also keeps nulls out of the
                // ConcurrentHashMap, since it rejects them.
                for (int i = 0; i < ((Pair[]) primary).length; i++) {
                    Pair[] pairArray = (Pair[]) this.primary;
                    Pair pair = pairArray[i];
                    String str = (String) pair.first;
                    String value = (String) pair.second;
                    if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(value)) {
                        concurrentHashMap.put(str, value);
                    }
                }
                adapterUtils.b(concurrentHashMap, false);
                return;
            }
            case 14: {
                Adapter adapter = (Adapter) extra;
                Context context = (Context) secondary;
                Config config = adapter.config;

                Nb nb = new Nb(0, context, config);

                nb.j((LoadCallback) primary);
                return;
            }
            case 15: {
                // Defaults to true, so an interrupted wait or a failed future reports the tag as
                // allowed.
                boolean allowed = true;
                try {
                    allowed = (Boolean) ((ResultFuture) primary).get();
                } catch (InterruptedException | ExecutionException e) {
                }
                ExecutionListener listener = (ExecutionListener) this.secondary;
                String tag = (String) extra;
                // Reports the tag together with the boolean read from the future.
                listener.onExecuted(tag, allowed);
                return;
            }
            case 16:
                awaitAndStartWork();
                return;
            case 17:
                handleWorkResult();
                return;
            case 18:
                updateProxies();
                return;
            case 19:
                handleInitCall();
                return;
            case 20: {
                Completer completer = (Completer) extra;
                FutureBase target = (t7) primary;
                Runner runner = (Runner) secondary;
                // Forces a NullPointerException for a null runner before anything is computed.
                runner.getClass();
                Object value;
                try {
                    // If computing throws, target is given the completer itself. Otherwise the
                    // value is set on the runner's result, which then becomes target's future.
                    value = Helper.compute(completer);
                } catch (Throwable th) {
                    target.setFuture(completer);
                    return;
                }
                FutureBase result = (Completer) runner.result;
                result.set(value);
                target.setFuture(result);
                return;
            }
            case 21:
                runWithContext();
                return;
            case 22:
                cacheWorkSpec();
                return;
            case 23:
                storeRecord();
                return;
            case 24:
                forwardRequest();
                return;
            case 25:
                forwardPriorityRequest();
                return;
            case 26:
                forwardSettingRequest();
                return;
            case 27:
                runAction();
                return;
            case 28:
                scheduleRefresh();
                return;
            // Sends the report and resets the shared count to 0. It then blocks this thread for a
            // delay that grows as base raised to the attempt count.
            default: {
                Reporter reporter = (Reporter) primary;
                Report report = (Report) secondary;
                reporter.sendReport(report, (Completion) extra);
                ((AtomicInteger) reporter.state.count).set(0);
                // The delay is in ms. With ratePerMinute 10, the base delay is 6000; with base 2
                // and 3 attempts it becomes 8 × 6000 = 48000 ms, logged as 48.00 s. The delay is
                // capped at 3600000 ms, one hour.
                double baseDelay = 60000.0 / reporter.ratePerMinute;
                double attempts = reporter.attemptCount();
                double min = Math.min(3600000.0, Math.pow(reporter.base, attempts) * baseDelay);
                // Formatted in seconds with two decimals using Locale.US, so the decimal separator
                // is always a dot.
                String message = "Delay for: " + String.format(Locale.US, "%.2f", Double.valueOf(min / 1000.0)) + " s for report: " + report.reportId;
                // The message appears only when debug logging is enabled for this tag.
                if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                    Log.d("FirebaseCrashlytics", message, null);
                }
                try {
                    // Blocks the running thread for the full delay; an interruption ends the sleep
                    // early and is not rethrown.
                    Thread.sleep((long) min);
                } catch (InterruptedException ignored) { }
                return;
            }
        }
    }


    @Override
    public String toString() {
        // Only kind 21 has a custom form, wrapping the propagated runnable as propagating=[...];
        // every other kind uses Object.toString.
        switch (kind) {
            case 21:
                b5_2 runnable = (b5_2)this.primary;
                String runnableToString = runnable.toString();
                // The capacity is the runnable's text length plus 14, which covers the 13
                // characters of propagating=[ and the closing bracket.
                return new StringBuilder(runnableToString.length() + 14).append("propagating=[")
                        .append(runnable)
                        .append("]")
                        .toString();
            default: return super.toString();
        }
    }


    /**
     * Sends the exception through the ResultCallback in extra with the code Exception encountered.
     * The message is the exception's own, or Unknown error when that is null, and the details are
     * the full stack trace.
     */
    public void reportException(Exception exception) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);

        exception.printStackTrace(pw);

        String message = (exception.getMessage() != null)
                ? exception.getMessage()
                : "Unknown error";

        String stackTrace = sw.toString();

        ((ResultCallback) extra).error("Exception encountered", message, stackTrace);
    }


    /**
     * Validates an initialisation method call and starts a task with the parsed options. Every
     * failure, including any exception thrown while starting, is reported through the callback in
     * extra rather than thrown.
     */
    private final void handleInitCall() {
        PluginHandler pluginHandler = (PluginHandler) primary;
        try {
            MethodCall arguments = ((MethodCall) secondary);
            // A null call and null arguments are reported the same way, as an
            // IllegalArgumentException sent through the callback.
            if (arguments == null
                    || arguments.arguments == null) {
                reportException(new IllegalArgumentException("Method call arguments are null"));
            } else if (arguments.arguments instanceof Map) {
                // A plugin without an Android context gets an INIT_FAILED error with no details,
                // and no task is created.
                if (pluginHandler.context == null) {
                    ((ResultCallback) extra).error("INIT_FAILED",
                            "Plugin is not attached to an Android context", null);
                } else {
                    Object params = ((Map<?, ?>) arguments.arguments).get("options");
                    // A missing or non-map options entry becomes an empty map, so Options is
                    // always built from a map.
                    if (!(params instanceof Map)) {
                        params = new HashMap<String, Object>();
                    }
                    Options options = new Options((Map<String, Object>) params);
                    TaskHandle task = PluginHandler.createTask(pluginHandler, options);
                    // The wrapper is given this runnable, the task and the options alongside the
                    // kind 17.
                    task.run(
                            options, new CallbackWrapper(17, this,
                                    task, options, false));
                }
            } else {
                reportException(new IllegalArgumentException(
                        "Method call arguments must be a Map"));
            }
        } catch (Exception e) {
            reportException(e);
        }
    }


    /**
     * Posts a PostTask carrying the data to the host's handler. Then, unless the state count is 2,
     * it calls the sink's refresh directly on the current thread, so that refresh can run before
     * the posted task.
     */
    private final void scheduleRefresh() {
        Data value2 = (Data) extra;
        PostTask task = new PostTask(7, value2);
        Host host = (Host) secondary;
        ((Handler) host.handler).post(task);
        if (((State) primary).count
                != 2) {
            ((Sink) host.sink).refresh();
        }
    }


    private final void runAction()
    {
        String action = ((String) secondary);
        // A null or empty action name is logged and ignored, and no handler is tried.
        if (TextUtils.isEmpty(action)) {
            Log.d("UserMessagingPlatform", "Error on action: empty action name");
            return;
        }
        // Lowercased with the default locale, so every handler receives a lowercase action name.
        action = action.toLowerCase();

        JSONObject args;
        String _args = ((String) extra);
        // Empty or missing args become an empty JSON object; args that fail to parse are logged
        // and stop the method before any handler runs.
        if (TextUtils.isEmpty(_args)) {
            args = new JSONObject();
        } else {
            try {
                args = new JSONObject(_args);
            } catch (JSONException e) {
                Log.d("UserMessagingPlatform", "Action[" + action + "]: failed to parse args: " + _args);
                return;
            }
        }

        Log.d("UserMessagingPlatform", "Action[" + action + "]: " + args.toString());
        int i = 0;
        while (true) {
            Action[] aArr = (Action[]) primary;
            if (i >= aArr.length) {
                return;
            }

            Action action2 = aArr[i];
            final FutureTask<Boolean> futureTask =
                    new FutureTask<Boolean>(
                            new ActionTask(action2, action, args, 9));

            // Each handler runs on its own executor, but get blocks this thread until it finishes,
            // so the handlers run strictly one after another.
            action2.getExecutor().execute(futureTask);

            try {
                Boolean done = (Boolean) futureTask.get();
                // A true result stops the loop. A false result, an exception from the handler or
                // an interrupt moves on to the next Action, and after the last one the method
                // returns with nothing handled.
                if (done) {
                    return;
                }
            } catch (ExecutionException e) {
                Log.d("UserMessagingPlatform", PigeonChannelSetup.concatThree("Failed to run Action[", action, "]: "), e.getCause());
            }  catch (InterruptedException e2) {
                Log.d("UserMessagingPlatform", "Thread interrupted for Action[" + action + "]: ", e2);
            }
            i++;
        }
    }


    /**
     * Runs primary with the Q7 from extra applied through A7. Whatever the first A7.a call
     * returned is put back once run ends, whether normally or by throwing.
     */
    private final void runWithContext()
    {
        // A non-null holder value aborts with ClassCastException before anything runs.
        if (((ContextHolder) this.secondary).value != null) {
            throw new ClassCastException();
        }
        Q7 context = (Q7) this.extra;
        b5_2 runnable = (b5_2) this.primary;
        P7 storage = A7.b();
        Q7 previous = A7.a(storage, context);
        try {
            runnable.run();
        } catch (Throwable th) {
            z7.a(th);
            throw th;
        } finally {
            A7.a(storage, previous);
        }
    }


    /**
     * Waits for the future in secondary before starting the worker. The start result is both kept
     * on the wrapper and set on the future in extra.
     */
    private final void awaitAndStartWork()
    {
        ResultFuture future = (ResultFuture) extra;
        WorkerWrapper workerWrapper = (WorkerWrapper) primary;
        try {
            ((ResultFuture) this.secondary).get();
            Logging.get().debug(WorkerWrapper.TAG, "Starting work for " + workerWrapper.workSpec.id);
            future.set(workerWrapper.workResult = workerWrapper.worker.startWork());
        } catch (Throwable th) {
            future.setException(th);
        }
    }


    /**
     * Reads the worker's outcome and records it on the wrapper. A null result, a cancellation or a
     * failure leaves the wrapper's result unchanged, and finishWork runs on every path.
     */
    private final void handleWorkResult()
    {
        String job = (String) this.extra;
        WorkerWrapper workerWrapper = (WorkerWrapper) primary;
        try {
            WorkResult result = (WorkResult) ((ResultFuture) this.secondary).get();
            if (result == null) {
                // A null result is logged as a failure, but no result is written here.
                Logging.get().warn(WorkerWrapper.TAG, (workerWrapper.workSpec.id + " returned a null result. Treating it as a failure."));
            } else {
                Logging.get().debug(WorkerWrapper.TAG, String.format("%s returned a %s result.", workerWrapper.workSpec.id, result));
                workerWrapper.result = result;
            }
        } catch (CancellationException e) {
            Logging.get().error(WorkerWrapper.TAG, (job + " was cancelled"), e);
        } catch (InterruptedException | ExecutionException e) {
            Logging.get().warn(WorkerWrapper.TAG, (job + " failed because it threw an exception/error"), e);
        } finally {
            workerWrapper.finishWork();
        }
    }


    /**
     * Enables or disables the four constraint proxy receivers from the intent's flags. An absent
     * flag reads as false, so it disables that proxy.
     */
    private final void updateProxies()
    {
        BroadcastReceiver.PendingResult pendingResult = (BroadcastReceiver.PendingResult) this.primary;
        Context context = (Context) this.extra;
        Intent intent = (Intent) this.secondary;
        try {
            boolean batteryNotLowEnabled = intent.getBooleanExtra("KEY_BATTERY_NOT_LOW_PROXY_ENABLED", false);
            boolean batteryChargingEnabled = intent.getBooleanExtra("KEY_BATTERY_CHARGING_PROXY_ENABLED", false);
            boolean storageNotLowEnabled = intent.getBooleanExtra("KEY_STORAGE_NOT_LOW_PROXY_ENABLED", false);
            boolean networkStateEnabled = intent.getBooleanExtra("KEY_NETWORK_STATE_PROXY_ENABLED", false);
            Logging.get().debug(ConstraintProxyUpdateReceiver.a, "Updating proxies: BatteryNotLowProxy enabled (" + batteryNotLowEnabled + "), BatteryChargingProxy enabled (" + batteryChargingEnabled + "), StorageNotLowProxy (" + storageNotLowEnabled + "), NetworkStateProxy enabled (" + networkStateEnabled + ")");
            ProxyUtils.setEnabled(context, ConstraintProxy.BatteryNotLowProxy.class, batteryNotLowEnabled);
            ProxyUtils.setEnabled(context, ConstraintProxy.BatteryChargingProxy.class, batteryChargingEnabled);
            ProxyUtils.setEnabled(context, ConstraintProxy.StorageNotLowProxy.class, storageNotLowEnabled);
            ProxyUtils.setEnabled(context, ConstraintProxy.NetworkStateProxy.class, networkStateEnabled);
        } finally {
            // Finishing the pending result in finally lets the broadcast complete even if a toggle
            // throws; without it, the asynchronous broadcast would stay open.
            pendingResult.finish();
        }
    }


    /**
     * Tracks the work spec named by extra only if it exists and has constraints; an unknown id or
     * an unconstrained spec leaves the queue unchanged.
     */
    private final void cacheWorkSpec()
    {
        String str = (String) extra;
        WorkSpec spec = ((WorkDatabase) this.secondary).n().getWorkSpec(str);
        if (spec != null && spec.hasConstraints()) {
            // The map insert, the collection insert and the tracker notification all happen under
            // one lock. The tracker therefore sees the collection with the new spec already added,
            // and it receives the whole tracked collection, not just the new spec.
            synchronized (((WorkQueue) this.primary).lock) {
                ((WorkQueue) this.primary).running.put(str, spec);
                ((WorkQueue) this.primary).tracked.add(spec);
                WorkQueue workQueue = (WorkQueue) this.primary;
                workQueue.tracker.onChanged(workQueue.tracked);
            }
        }
    }


    /**
     * Registers the EesResult from primary under the id in extra on the scheduler's processor.
     */
    private final void storeRecord()
    {
        ((Scheduler) secondary).processor.addListener((String) extra, (EesResult) primary);
    }


    /**
     * The three forward helpers take the dispatcher from secondary but pass their other slots in
     * different orders: request then listener, response then event, and message then response.
     */
    private final void forwardRequest()
    {
        final Request request = (Request) extra;
        Listener listener = (Listener) primary;
        ((Dispatcher) secondary).dispatchRequest(request, listener);
    }


    private final void forwardPriorityRequest()
    {
        Event event = (Event) extra;
        Response response = (Response) primary;
        ((Dispatcher) secondary).dispatchResponse(response, event);
    }


    private final void forwardSettingRequest()
    {
        Message message = (Message) extra;
        Response response = (Response) primary;
        ((Dispatcher) secondary).dispatchSetting(message, response);
    }
}
