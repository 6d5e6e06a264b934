/*
 * Owns the upload side of measurement: the measurement store and the other upload components,
 * which ActionRunnable 5 builds and initializes in order before it marks the controller
 * initialized. processQueue schedules an upload while queued batches are waiting.
 */
package app.dispatch;

import android.database.DatabaseUtils;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import time.Clock;

public final class UploadController {
    public final MeasurementContext host;
    public ConfigProvider configProvider;
    public StoreVersionCheck storeVersionCheck;
    public RawEventsStore store;
    public UploadPreferences preferences;
    public MetadataStore metadataStore;
    public EventFilterStore eventFilterStore;
    public SessionStore sessionStore;
    public UploadCallback uploadCallback;
    public int componentsReady;
    public int componentsExpected;
    public final AtomicBoolean initialized = new AtomicBoolean();

    public UploadController(MeasurementContext host, ConfigProvider configProvider) {
        this.host = Objects.requireNonNull(host);
        this.configProvider = configProvider;
    }

    public final TaskExecutor taskExecutor() {
        MeasurementContext.ensureInitialized(this.host.taskExecutor);
        return this.host.taskExecutor;
    }

    public final AppSettings config() {
        MeasurementContext.ensureInitialized(this.host.settings);
        return this.host.settings;
    }

    public final Logger logger() {
        MeasurementContext.ensureInitialized(this.host.logger);
        return this.host.logger;
    }

    public final Clock clock() {
        return this.host.clock;
    }

    /**
     * On the worker thread: schedules an upload after the upload delay when
     * upload_queue holds any batch.
     */
    public final void processQueue() {
        taskExecutor().ensureThread();
        RawEventsStore queueStore = this.store;
        requireInitialized(queueStore);
        long queued = DatabaseUtils.queryNumEntries(queueStore.getWritableDatabase(), "upload_queue");
        logger().verbose.logValue(queued, "Queued upload batches");
        if (queued > 0) {
            MeasurementContext.ensureInitialized(this.host.uploadScheduler);
            this.host.uploadScheduler.schedule(Flags.UPLOAD_DELAY.get(null));
        }
    }

    public static void requireInitialized(UploadComponent component) {
        if (component == null) {
            throw new IllegalStateException("Upload component not created");
        }
        if (!component.initialized) {
            throw new IllegalStateException("Upload component not initialized: " + component.getClass());
        }
    }
}
