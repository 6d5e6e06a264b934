/*
 * Runs one of many deferred actions from a single Runnable. The constructor stores an integer type
 * and a target object, and run() switches on the type, casts the target to the class that branch
 * expects and acts on it. Types 0 through 28 each have their own branch, and any other value
 * treats the target as a StateDrawable. The convenience constructors fix the type for some target
 * kinds. Branches 19 and 28 re-post this same instance, so one object can drive a repeating loop.
 * collectInvalidatedTableIds serves only branch 8, which calls it while holding that branch's lock
 * and, under write-ahead logging, inside a transaction.
 */
package app.dispatch;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.lifecycle.A_2;
import androidx.work.Worker;

import com.google.android.gms.internal.ads.Ec;
import com.google.android.gms.internal.ads.L5_2;
import com.google.android.gms.internal.ads.L9;
import com.google.android.gms.internal.ads.T7;

import adclient.AdLoadListener;
import adclient.FailedAdLoader;
import adclient.FailedAdQuery;
import adclient.FailedAdRequest;
import adlog.AdLog;
import adtask.AdTask;
import cache.FlushableCache;
import cache.LockedHolder;
import callbacks.ConnectionCallback;
import kotlin.jvm.internal.Intrinsics;
import client.ApiClient;
import collections.SafeMapIterator;
import connection.ConnectionManager;
import connection.SignInHandler;
import content.ContentFetchState;
import deferred.DeferredTask;
import app.discovery.NsdUdpDiscovery;
import drawable.StateDrawable;
import fragments.DismissibleDialog;
import fragments.FragmentBase;
import fragments.FragmentController;
import holder.ValueHolder;
import query.SimpleQuery;
import roomdb.Database;
import roomdb.InvalidationTracker;
import roomdb.ObserverWrapper;
import sqlite.FrameworkDatabase;
import status.ConnectionStatus;
import viewcompat.ViewFields;
import widget.ListAutoScroller;
import widget.ScrollRamp;
import work.WorkResult;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.locks.Lock;

/**
 * Runs one of several deferred actions, selected by {@link #type}, against {@link #target}.
 */
public final class ActionRunnable implements Runnable {

    /**
     * Selects the branch in run(). Each branch casts target without checking, so a type that does
     * not match the target's class throws ClassCastException. Values outside 0–28 fall to the
     * StateDrawable default.
     */
    public final int type;

    /**
     * The object the chosen action reads and mutates in place. Only branch 15 checks it for null;
     * every other branch throws NullPointerException when it dereferences a null target.
     */
    public final Object target;

    public ActionRunnable(int type, Object target) {

        this.type = type;

        this.target = target;
    }

    /**
     * Queries room_table_modification_log for rows with invalidated = 1 and collects column 0 of
     * each as an Integer id. It runs the tracker's cleanupStatement only when at least one id was
     * found. With no matching rows it returns an empty set and issues no update.
     */
    public HashSet collectInvalidatedTableIds() {

        HashSet invalidatedTableIds = new HashSet<>();
        Cursor cursor = ((InvalidationTracker) this.target).database
                .query(new SimpleQuery(1, "SELECT * FROM room_table_modification_log WHERE invalidated = 1;"));
        try {
            while (cursor.moveToNext()) {
                invalidatedTableIds.add(cursor.getInt(0));
            }
        } finally {
            // Closing in finally releases the cursor even if reading a row throws.
            cursor.close();
        }
        if (!invalidatedTableIds.isEmpty()) {
            ((InvalidationTracker) this.target).cleanupStatement.executeUpdateDelete();
        }
        return invalidatedTableIds;
    }

    @Override // java.lang.Runnable
    public final void run() {

        switch (this.type) {
            case 0:
                // Sets elapsed_time to 0 on every raw_events row, because the where clause is
                // null. A SQLiteException is logged at error level and swallowed rather than
                // propagated.
                RawEventsStore store = (RawEventsStore) this.target;
                try {
                    SQLiteDatabase database = store.getWritableDatabase();
                    ContentValues values = new ContentValues();
                    values.put("elapsed_time", Long.valueOf(0L));
                    database.update("raw_events", values, null, null);
                    return;
                } catch (SQLiteException e) {
                    Logger storeLogger = ((MeasurementContext) store.measurementContext).logger;
                    MeasurementContext.ensureInitialized(storeLogger);
                    storeLogger.error.logValue(e, "Failed to remove elapsed times from raw events table");
                    return;
                }
            case 1:
                UploadCallback uploadCallback = (UploadCallback) this.target;
                UploadController callbackController = (UploadController) uploadCallback.controller;
                // This is the branch that the (UploadCallback, boolean) constructor selects.
                callbackController.processQueue();
                return;
            case 2:
                ServiceConnectionHandler connectionHandler = (ServiceConnectionHandler) this.target;
                ServiceClient disconnectedClient = connectionHandler.client;
                Context context = ((MeasurementContext) disconnectedClient.context).context;
                // Reports a disconnect to the client using a ComponentName built from the host
                // context and the AppMeasurementService class name.
                disconnectedClient.onServiceDisconnected(new ComponentName(context, "com.google.android.gms.measurement.AppMeasurementService"));
                return;
            case 3:
                ConnectionCallback connectionCallback = (ConnectionCallback) this.target;
                ServiceClient connectedClient = ((ServiceConnectionHandler) connectionCallback.connection).client;
                TaskExecutor clientScheduler = ((MeasurementContext) connectedClient.context).taskExecutor;
                MeasurementContext.ensureInitialized(clientScheduler);
                // The ServiceClientTask in mode 0 is handed to the host's task executor instead of
                // running on the current thread.
                clientScheduler.execute(new ServiceClientTask(connectedClient, 0));
                return;
            case 4:
                InactivityCheckTask backgroundEvent = (InactivityCheckTask) this.target;
                ActivityTracker lifecycleTracker = (ActivityTracker) backgroundEvent.owner.owner;
                // ensureThread is called before each write to the tracker's state, here and again
                // before inBackground is set.
                lifecycleTracker.ensureThread();
                MeasurementContext host = (MeasurementContext) lifecycleTracker.context;
                Logger backgroundLogger = host.logger;
                MeasurementContext.ensureInitialized(backgroundLogger);
                backgroundLogger.debug.log("Application going to the background");
                SessionState storedState = host.sessionState;
                MeasurementContext.ensureStateInitialized(storedState);
                storedState.backgrounded.set(true);
                lifecycleTracker.ensureThread();
                lifecycleTracker.inBackground = true;
                AppSettings hostConfig = host.settings;
                // When engagement tracking is enabled, engagement is recorded at the event's
                // eventTime and the timer's pending callback is cancelled.
                if (!hostConfig.isEngagementDisabled()) {
                    EngagementTimer engagementTracker = lifecycleTracker.engagementTimer;
                    engagementTracker.recordEngagement(backgroundEvent.eventTime, false, false);
                    ((ServiceTask) engagementTracker.callback).cancel();
                }
                Logger hostLogger = host.logger;
                MeasurementContext.ensureInitialized(hostLogger);
                hostLogger.info.logValue(backgroundEvent.startTime, "Application backgrounded at: timestamp_millis");
                EventRecorder eventRecorder = host.eventRecorder;
                MeasurementContext.ensureComponentInitialized(eventRecorder);
                eventRecorder.checkOnWorkerThread();
                eventRecorder.checkInitialized();
                MeasurementContext recorderHost = (MeasurementContext) eventRecorder.context;
                ServiceClient serviceClient = recorderHost.serviceClient();
                serviceClient.checkOnWorkerThread();
                serviceClient.checkInitialized();
                // Clients that do not use the remote service always qualify. Remote clients
                // qualify only when getClientVersion() returns at least 242600, so a remote client
                // reporting 242599 skips the request below.
                boolean clientSupported = !serviceClient.usesRemoteService();
                if (!clientSupported) {
                    MeasurementUtils clientUtils = ((MeasurementContext) serviceClient.context).utils;
                    MeasurementContext.ensureStoreInitialized(clientUtils);
                    clientSupported = clientUtils.getClientVersion() >= 242600;
                }
                if (clientSupported) {
                    ServiceClient requestClient = recorderHost.serviceClient();
                    requestClient.checkOnWorkerThread();
                    requestClient.checkInitialized();
                    AppMetadata appMetadata = requestClient.buildAppMetadata(true);
                    // The request task in mode 2 carries freshly built app metadata and is queued
                    // to run once the client is connected.
                    requestClient.runWhenConnected(new ServiceRequestTask(requestClient, appMetadata, 2));
                }
                if (hostConfig.isEnabled(null, Flags.SGTM_BATCH_UPLOAD)) {
                    MeasurementUtils hostUtils = host.utils;
                    MeasurementContext.ensureStoreInitialized(hostUtils);
                    Context hostContext = host.context;
                    long minimumLatency;
                    // Packages matched by uploadOverridePackages get a fixed minimum latency of
                    // 1000 ms. All others use UPLOAD_MIN_LATENCY looked up for their package name.
                    if (hostUtils.hasUploadOverride(hostContext.getPackageName(), hostConfig.uploadOverridePackages)) {
                        minimumLatency = 1000L;
                    } else {
                        minimumLatency = hostConfig.getLongFlag(hostContext.getPackageName(), Flags.UPLOAD_MIN_LATENCY);
                    }
                    MeasurementContext.ensureInitialized(hostLogger);
                    hostLogger.verbose.logValue(Long.valueOf(minimumLatency), "[sgtm] Scheduling batch upload with minimum latency in millis");
                    MeasurementContext.ensureInitialized(host.uploadScheduler);
                    host.uploadScheduler.schedule(minimumLatency);
                }
                return;
            case 5:
                UploadController controller = (UploadController) this.target;
                // Full controller setup, which must run on the executor's thread. Each component
                // is constructed, initialize()d and only then assigned to the controller, in this
                // fixed order.
                controller.taskExecutor().ensureThread();
                controller.storeVersionCheck = new StoreVersionCheck(controller);
                RawEventsStore controllerStore = new RawEventsStore(controller);
                controllerStore.initialize();
                controller.store = controllerStore;
                AppSettings controllerConfig = controller.config();
                ConfigProvider configProvider = controller.configProvider;
                // checkNotNull throws if no config provider was set, before any of the later
                // components are built.
                Intrinsics.checkNotNull(configProvider);
                controllerConfig.configProvider = configProvider;
                UploadPreferences preferences = new UploadPreferences(controller);
                preferences.initialize();
                controller.preferences = preferences;
                MetadataStore metadataStore = new MetadataStore(controller);
                metadataStore.initialize();
                controller.metadataStore = metadataStore;
                EventFilterStore eventFilterStore = new EventFilterStore(controller, 1);
                eventFilterStore.initialize();
                controller.eventFilterStore = eventFilterStore;
                SessionStore sessionStore = new SessionStore(controller);
                sessionStore.initialize();
                controller.sessionStore = sessionStore;
                controller.uploadCallback = new UploadCallback(controller);
                // A mismatch between componentsReady and componentsExpected is only logged.
                // Initialization still completes and initialized is still set to true.
                if (controller.componentsReady != controller.componentsExpected) {
                    Logger mismatchLogger = controller.logger();
                    mismatchLogger.error.logValues("Not all upload components initialized", controller.componentsReady, controller.componentsExpected);
                }
                controller.initialized.set(true);
                Logger readyLogger = controller.logger();
                readyLogger.verbose.log("UploadController is now fully initialized");
                controller.taskExecutor().ensureThread();
                RawEventsStore preparedStore = controller.store;
                UploadController.requireInitialized(preparedStore);
                preparedStore.prepare();
                RawEventsStore triggerStore = controller.store;
                UploadController.requireInitialized(triggerStore);
                triggerStore.validate();
                triggerStore.check();
                // Stale trigger URIs are purged only when the database is ready and
                // TRIGGER_URI_TTL is nonzero. The abs() test drops rows that are too far from now
                // in either direction. For example, with a TTL of 1000 and a current time of 5000,
                // rows stamped below 4000 or above 6000 are deleted.
                if (triggerStore.isDatabaseReady()) {
                    ConfigFlag<Long> triggerUriTtl = Flags.TRIGGER_URI_TTL;
                    if (triggerUriTtl.get(null).longValue() != 0) {
                        SQLiteDatabase triggerDatabase = triggerStore.getWritableDatabase();
                        MeasurementContext triggerHost = (MeasurementContext) triggerStore.measurementContext;
                        triggerHost.clock.getClass();
                        int delete = triggerDatabase.delete("trigger_uris", "abs(timestamp_millis - ?) > cast(? as integer)",
                                new String[]{String.valueOf(System.currentTimeMillis()), String.valueOf(triggerUriTtl.get(null))});
                        if (delete > 0) {
                            Logger triggerLogger = triggerHost.logger;
                            MeasurementContext.ensureInitialized(triggerLogger);
                            triggerLogger.verbose.logValue(Integer.valueOf(delete), "Deleted stale trigger uris. rowsDeleted");
                        }
                    }
                }
                // A stored initTime of 0 is treated as unset, so the current wall-clock time is
                // written only the first time this runs.
                if (controller.preferences.initTime.get() == 0) {
                    StoredLong initTime = controller.preferences.initTime;
                    controller.clock().getClass();
                    initTime.set(System.currentTimeMillis());
                }
                // The queue is processed only after every component is assigned and the store is
                // prepared.
                controller.processQueue();
                return;
            case 6:
                UploadJob uploadJob = (UploadJob) this.target;
                MeasurementContext jobHost = (MeasurementContext) uploadJob.host;
                MeasurementContext.ensureInitialized(jobHost.uploadScheduler);
                // Schedules an upload after the UPLOAD_DELAY flag's value.
                jobHost.uploadScheduler.schedule(Flags.UPLOAD_DELAY.get(null).longValue());
                return;
            case 7:
                MeasurementContext eligibilityHost = (MeasurementContext) this.target;
                MeasurementUtils triggerUtils = eligibilityHost.utils;
                MeasurementContext.ensureStoreInitialized(triggerUtils);
                triggerUtils.checkOnWorkerThread();
                // Proceeds only when checkTriggerEligibility returns exactly 1. Any other value
                // just logs a warning.
                if (triggerUtils.checkTriggerEligibility() == 1L) {
                    EventRecorder triggerRecorder = eligibilityHost.eventRecorder;
                    MeasurementContext.ensureComponentInitialized(triggerRecorder);
                    triggerRecorder.checkOnWorkerThread();
                    TriggerObserver triggerObserver = triggerRecorder.triggerObserver;
                    // Any existing trigger observer is stopped first. The RecorderTask in mode 3
                    // then runs on a new thread rather than on the executor.
                    if (triggerObserver != null) {
                        triggerObserver.stop();
                    }
                    MeasurementContext.ensureComponentInitialized(triggerRecorder);
                    RecorderTask recorderTask = new RecorderTask(triggerRecorder, 3);
                    new Thread(recorderTask).start();
                } else {
                    Logger eligibilityLogger = eligibilityHost.logger;
                    MeasurementContext.ensureInitialized(eligibilityLogger);
                    eligibilityLogger.warning.log("registerTrigger called but app not eligible");
                }
                return;
            case 8:
                InvalidationTracker invalidationTracker = (InvalidationTracker) this.target;
                // All database work in this branch holds the read lock of database.closeLock. The
                // finally block releases it, including on the early returns below.
                Lock lock = invalidationTracker.database.closeLock.readLock();
                Set invalidatedTableIds = null;
                try {
                    lock.lock();
                    // Exits when the tracker cannot initialize, when no refresh is pending, or
                    // when the writable database is already inside a transaction. compareAndSet
                    // clears pendingRefresh as it tests it, so of several runs racing on one
                    // request only one gets past this check, and the flag stays cleared even if
                    // the transaction check then returns.
                    if (!invalidationTracker.ensureInitialized()) {
                        return;
                    }
                    if (!invalidationTracker.pendingRefresh.compareAndSet(true, false)) {
                        return;
                    }
                    if (((SQLiteDatabase) invalidationTracker.database.openHelper.getWritableDatabase().delegate).inTransaction()) {
                        return;
                    }
                    Database trackedDatabase = invalidationTracker.database;
                    // Under write-ahead logging, the read and the cleanup update run inside one
                    // transaction so they commit together. Otherwise they run directly.
                    if (trackedDatabase.writeAheadLogging) {
                        FrameworkDatabase writableDatabase = trackedDatabase.openHelper.getWritableDatabase();
                        writableDatabase.beginTransaction();
                        try {
                            invalidatedTableIds = this.collectInvalidatedTableIds();
                            writableDatabase.setTransactionSuccessful();
                        } finally {
                            writableDatabase.endTransaction();
                        }
                    } else {
                        invalidatedTableIds = this.collectInvalidatedTableIds();
                    }
                } catch (IllegalStateException e) {
                    Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", e);
                } catch (SQLiteException e) {
                    Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", e);
                } finally {
                    lock.unlock();
                }
                // Observers are consulted only when at least one invalidated table id was
                // collected.
                if (invalidatedTableIds != null && !invalidatedTableIds.isEmpty()) {
                    synchronized (invalidationTracker.observers) {
                        SafeMapIterator observerIterator = (SafeMapIterator) invalidationTracker.observers.iterator();
                        if (observerIterator.hasNext()) {
                            ((ObserverWrapper) ((Map.Entry) observerIterator.next()).getValue()).getClass();
                            throw null;
                        }
                    }
                }
                return;
            case 9:
                LockedHolder lockedHolder = (LockedHolder) this.target;
                // The cache is flushed while the holder's lock is held. A null cache makes this a
                // no-op.
                synchronized (lockedHolder.lock) {
                    FlushableCache flushableCache = (FlushableCache) lockedHolder.cache;
                    if (flushableCache != null) {
                        flushableCache.flush();
                    }
                }
                return;
            case 10:
                Object heldValue = ((ValueHolder) this.target).value;
                return;
            case 11:
                ((DeferredTask) this.target).execute();
                return;
            case 12:
                AdLoadListener loaderListener = ((FailedAdLoader) this.target).loader.listener;
                // Reports failure code 1 to the loader's listener. A RemoteException is logged as
                // a warning, and a null listener means nothing is sent.
                if (loaderListener != null) {
                    try {
                        loaderListener.onAdFailedToLoad(1);
                        return;
                    } catch (RemoteException e) {
                        AdLog.warn("Could not notify onAdFailedToLoad event.", e);
                        return;
                    }
                }
                return;
            case 13:
                AdLoadListener requestListener = ((FailedAdRequest) this.target).listener;
                // Same failure report as the previous branch, but the listener is read directly
                // from the request.
                if (requestListener != null) {
                    try {
                        requestListener.onAdFailedToLoad(1);
                        return;
                    } catch (RemoteException e) {
                        AdLog.warn("Could not notify onAdFailedToLoad event.", e);
                        return;
                    }
                }
                return;
            case 14:
                L9 completionCallback = ((FailedAdQuery) this.target).callback;
                // A RemoteException from the callback is logged as a warning, and a null callback
                // is skipped.
                if (completionCallback != null) {
                    try {
                        completionCallback.X1(Collections.EMPTY_LIST);
                        return;
                    } catch (RemoteException e) {
                        AdLog.warn("Could not notify onComplete event.", e);
                        return;
                    }
                }
                return;
            case 15:
                Ec ec = (Ec) this.target;
                // This is the only branch that tolerates a null target. A RemoteException is
                // logged at error level.
                if (ec != null) {
                    try {
                        ec.y(1);
                        return;
                    } catch (RemoteException e) {
                        AdLog.error("#007 Could not call remote method.", e);
                        return;
                    }
                }
                return;
            case 16:
                ((AdTask) this.target).perform();
                return;
            case 17:
                Thread.currentThread();
                ((PendingWork) this.target).process();
                return;
            case 18:
                ContentFetchState contentFetchState = (ContentFetchState) this.target;
                // Content fetching starts only if the state is enabled, the app is not both
                // interactive and foregrounded, and T7.b.s() yields true.
                if (!contentFetchState.enabled) {
                    return;
                }
                if ((contentFetchState.isInteractive() && contentFetchState.isForegrounded()) || !((Boolean) T7.b.s()).booleanValue()) {
                    return;
                }
                // The fetcher is created lazily under the state's lock and reused on later runs.
                // Nothing starts when there is no main looper.
                synchronized (contentFetchState.lock) {
                    if (Looper.getMainLooper() == null) {
                        return;
                    }
                    if (contentFetchState.fetcher == null) {
                        contentFetchState.fetcher = new L5_2();
                    }
                    contentFetchState.fetcher.b();
                    AdLog.debug("start fetching content...");
                    return;
                }
            case 19:
                ListAutoScroller autoScroller = (ListAutoScroller) this.target;
                // One frame of auto-scrolling. It does nothing once animating has been cleared.
                if (!autoScroller.animating) {
                    return;
                }
                ScrollRamp scrollRamp = autoScroller.scroller;
                // On the first frame after a reset the ramp restarts: startTime and deltaTime
                // become now, stopTime of -1 means no stop is pending, and stopValue is 0.5.
                if (autoScroller.needsReset) {
                    autoScroller.needsReset = false;
                    long startTime = scrollRamp.startTime = AnimationUtils.currentAnimationTimeMillis();
                    scrollRamp.stopTime = -1L;
                    scrollRamp.deltaTime = startTime;
                    scrollRamp.stopValue = 0.5f;
                }
                long stopTime = scrollRamp.stopTime;
                // The loop ends once a positive stopTime plus rampDownDuration has passed, or when
                // shouldAnimate() returns false. The runnable is then not re-posted.
                if ((stopTime > 0 && AnimationUtils.currentAnimationTimeMillis() > stopTime + scrollRamp.rampDownDuration) || !autoScroller.shouldAnimate()) {
                    autoScroller.animating = false;
                    return;
                }
                View scrollTarget = autoScroller.target;
                // Sends one ACTION_CANCEL so the view drops its ongoing touch before
                // being scrolled.
                if (autoScroller.needsCancel) {
                    autoScroller.needsCancel = false;
                    long uptimeMillis = SystemClock.uptimeMillis();
                    MotionEvent cancelEvent = MotionEvent.obtain(uptimeMillis, uptimeMillis, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
                    scrollTarget.onTouchEvent(cancelEvent);
                    cancelEvent.recycle();
                }
                // A deltaTime of 0 means the ramp was never started, so no elapsed time can be
                // computed.
                if (scrollRamp.deltaTime == 0) {
                    throw new RuntimeException("Cannot compute scroll delta before calling start()");
                }
                long currentTime = AnimationUtils.currentAnimationTimeMillis();
                float rampValue = scrollRamp.getValueAt(currentTime);
                long elapsed = currentTime - scrollRamp.deltaTime;
                scrollRamp.deltaTime = currentTime;
                // The scroll distance is elapsed ms × (4r − 4r²) × targetVelocity, where r is the
                // ramp value; the factor peaks at 1 when r = 0.5. For example, 16 ms at r = 0.5
                // with velocity 2 gives 32, and r = 0.25 gives a factor of 0.75 and a distance of
                // 24. The int cast truncates toward zero.
                autoScroller.listView.scrollListBy((int) (elapsed * (rampValue * 4.0f + -4.0f * rampValue * rampValue) * scrollRamp.targetVelocity));
                Field cachedField = ViewFields.cachedField;
                // Re-posting on the next animation frame continues the loop until the stop test
                // above ends it.
                scrollTarget.postOnAnimation(this);
                return;
            case 20:
                Worker worker = (Worker) this.target;
                try {
                    // Every Throwable, errors included, is passed to G.setException instead of propagating.
                    WorkResult workResult = worker.doWork();
                    worker.G.set(workResult);
                    return;
                } catch (Throwable failure) {
                    worker.G.setException(failure);
                    return;
                }
            case 21:
                A_2 liveData = (A_2) this.target;
                Object pendingValue;
                // f is read and reset to A_2.k while holding a. The taken value is then passed to
                // i after the lock is released.
                synchronized (liveData.a) {
                    pendingValue = liveData.f;
                    liveData.f = A_2.k;
                }
                liveData.i(pendingValue);
                return;
            case 22:
                DismissibleDialog dismissibleDialog = (DismissibleDialog) this.target;
                // Notifies the dismiss listener with the dialog it belongs to.
                dismissibleDialog.dismissListener.onDismiss(dismissibleDialog.dialog);
                return;
            case 23:
                FragmentBase fragment = (FragmentBase) this.target;
                if (fragment.animationInfo != null) {
                    fragment.ensureAnimationInfo().getClass();
                }
                return;
            case 24:
                ((FragmentController) this.target).executePendingActions(true);
                return;
            case 25:
                ((ConnectionManager) this.target).reconnect();
                return;
            case 26:
                ValueHolder connectionHolder = (ValueHolder) this.target;
                ApiClient apiClient = ((ConnectionManager) connectionHolder.value).client;
                // The disconnect reason is the client's class name followed by " disconnecting
                // because it was signed out."
                apiClient.disconnect(apiClient.getClass().getName().concat(" disconnecting because it was signed out."));
                return;
            case 27:
                ((SignInHandler) this.target).callbacks.onConnectionFailed(new ConnectionStatus(4, null, null));
                return;
            case 28:
                NsdUdpDiscovery discovery = (NsdUdpDiscovery) this.target;
                // Announces immediately, then re-posts itself every 2000 ms while udpSocket is
                // non-null. A null socket ends the loop after this announcement.
                discovery.broadcastAnnouncement();
                if (discovery.udpSocket != null) {
                    discovery.handler.postDelayed(this, 2000);
                    return;
                }
                return;
            default:
                ((StateDrawable) this.target).updateState(true);
                ((StateDrawable) this.target).invalidateSelf();
                return;
        }
    }

    public ActionRunnable(UploadCallback uploadCallback, boolean flag) {

        // Fixes type 1, which makes run() hand the callback's controller to processQueue.
        this(1, uploadCallback);
    }

    public ActionRunnable(ServiceConnectionHandler connectionHandler) {

        // Fixes type 2. requireNonNull makes a null handler fail here at construction rather than
        // later in run().
        this(2, Objects.requireNonNull(connectionHandler));
    }

    public ActionRunnable(UploadController uploadController, UploadOptions uploadOptions) {

        // Fixes type 5, the full controller-initialization branch, and rejects a null controller
        // up front.
        this(5, Objects.requireNonNull(uploadController));
    }

    public ActionRunnable(LockedHolder lockedHolder) {

        // Fixes type 9, the locked cache flush, and rejects a null holder up front.
        this(9, Objects.requireNonNull(lockedHolder));
    }

    public ActionRunnable(ValueHolder valueHolder, int unusedType) {

        // Fixes type 10 whatever the int argument is. Unlike the neighboring constructors, it does
        // not check the holder for null.
        this(10, valueHolder);
    }
}
