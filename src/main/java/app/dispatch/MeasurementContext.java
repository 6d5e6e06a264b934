/*
 * The measurement slice's central context: the Android context, the clock and the components
 * every task reaches through it. The constructor builds and initializes the components that need
 * nothing but this context; the others are assigned by whoever owns them. The static checks
 * throw when a component was never created or is not initialized yet.
 */
package app.dispatch;

import android.content.Context;

import java.util.concurrent.atomic.AtomicInteger;

import executor.Executors;
import time.Clock;

/**
 * Holds one instance of each measurement component, all built in the constructor and each handed
 * this context, and serves as the AppComponents view of them for other code. getExecutors and
 * getTaskExecutor return the same TaskExecutor. The five ensure methods share one check, so they
 * accept and reject exactly the same objects.
 */
public final class MeasurementContext implements AppComponents {
    public final Context context;
    public final Clock clock = new Clock();
    /**
     * Components created for this context (raised by each InitializableComponent) and components
     * initialized so far.
     */
    public int componentCount;
    public final AtomicInteger initCount = new AtomicInteger();
    /**
     * Volatile so a change made on one thread is seen by the worker thread; it starts true.
     */
    public volatile boolean measurementEnabled = true;

    public final TaskExecutor taskExecutor;
    public final Logger logger;
    public final AppSettings settings;
    public final SessionState sessionState;
    public final SessionTracker sessionTracker;
    public final BundleFactory bundleFactory;
    public final ExternalEventLogger externalLogger;
    public final MeasurementUtils utils;
    public final EventRecorder eventRecorder;
    public final UploadScheduler uploadScheduler;
    private final ServiceClient serviceClient;
    /**
     * These three are not final, so they can be replaced after construction; code that reads them
     * later gets whatever object is set at that time.
     */
    public ConsentSettings consentSettings;
    public InstanceIdStore instanceIdStore;
    public InstanceIdHandler instanceIdHandler;

    public MeasurementContext(Context context) {
        this.context = context;
        // Until a line below runs, its field is still null. A component whose initialize reads a
        // later one through this context sees null, and the ensure checks reject that as Component
        // not created.
        this.taskExecutor = new TaskExecutor(this);
        this.taskExecutor.initialize();
        this.logger = new Logger(this);
        this.logger.initialize();
        this.settings = new AppSettings(this);
        this.settings.initialize();
        this.sessionState = new SessionState(this);
        this.sessionState.initialize();
        this.sessionTracker = new SessionTracker(this);
        this.sessionTracker.initialize();
        this.bundleFactory = new BundleFactory(this);
        this.bundleFactory.initialize();
        this.externalLogger = new ExternalEventLogger(this);
        this.externalLogger.initialize();
        this.utils = new MeasurementUtils(this);
        this.utils.initialize();
        this.eventRecorder = new EventRecorder(this);
        this.eventRecorder.initialize();
        this.uploadScheduler = new UploadScheduler(this);
        this.uploadScheduler.initialize();
        this.serviceClient = new ServiceClient(this);
        this.serviceClient.initialize();
        this.consentSettings = new ConsentSettings(this);
        this.consentSettings.initialize();
        this.instanceIdStore = new InstanceIdStore(this);
        this.instanceIdStore.initialize();
        this.instanceIdHandler = new InstanceIdHandler(this);
        this.instanceIdHandler.initialize();
    }

    public final boolean isMeasurementEnabled() {
        return this.measurementEnabled;
    }

    public final ServiceClient serviceClient() {
        // The field is private, so code outside this class gets the client only after this check,
        // which throws if it is not initialized.
        ensureComponentInitialized(this.serviceClient);
        return this.serviceClient;
    }

    public static void ensureInitialized(Object component) {
        check(component);
    }

    public static void ensureComponentInitialized(Object component) {
        check(component);
    }

    public static void ensureStoreInitialized(Object component) {
        check(component);
    }

    public static void ensureStateInitialized(Object component) {
        check(component);
    }

    public static void ensureTrackerInitialized(Object component) {
        check(component);
    }

    /**
     * A null component is reported as not created, and an InitializableComponent whose initialized
     * flag is false as not initialized. Any other non-null object passes.
     */
    private static void check(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
        if (component instanceof InitializableComponent && !((InitializableComponent) component).initialized) {
            throw new IllegalStateException("Component not initialized: " + component.getClass());
        }
    }

    @Override
    public final Context getContext() {
        return this.context;
    }

    @Override
    public final Logger getLogger() {
        return this.logger;
    }

    @Override
    public final Clock getClock() {
        return this.clock;
    }

    /**
     * Returns the executor without the initialization check that the ensure methods apply.
     */
    @Override
    public final Executors getExecutors() {
        return this.taskExecutor;
    }

    @Override
    public final TaskExecutor getTaskExecutor() {
        return this.taskExecutor;
    }
}
