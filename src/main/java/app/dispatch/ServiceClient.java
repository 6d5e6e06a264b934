/*
 * Client of the measurement service (AppMeasurementService). Work handed to runWhenConnected runs
 * at once while a service is connected; otherwise it waits and the client binds to the service,
 * and the waiting work runs, in order, once the connection comes up. All calls belong on the
 * worker thread.
 */
package app.dispatch;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayDeque;

public final class ServiceClient extends InitializableComponent {
    public static final String SERVICE_CLASS = "com.google.android.gms.measurement.AppMeasurementService";

    /**
     * True when the service runs in another process (the Play services one) rather than the app's.
     */
    public volatile boolean remoteService;
    public MeasurementService service;
    public final ServiceConnectionHandler connection = new ServiceConnectionHandler(this);
    private final ArrayDeque<Runnable> pending = new ArrayDeque<>();
    private boolean binding;

    public ServiceClient(MeasurementContext context) {
        super(context);
    }

    @Override
    public final boolean performInitialization() {
        return false;
    }

    public final void checkInitialized() {
        ensureInitialized();
    }

    public final boolean usesRemoteService() {
        return this.remoteService;
    }

    /**
     * The app's package name. This app registers no measurement app id, so extra stays null even
     * when withAppId is true.
     */
    public final AppMetadata buildAppMetadata(boolean withAppId) {
        Context appContext = ((MeasurementContext) this.context).context;
        return new AppMetadata(appContext.getPackageName(), null);
    }

    /**
     * Called after each call to the service that went through. This client keeps no idle timer,
     * so nothing follows from it.
     */
    public final void complete() {
    }

    public final void runWhenConnected(Runnable task) {
        ensureThread();
        if (this.service != null) {
            task.run();
            return;
        }
        this.pending.add(task);
        connect();
    }

    /**
     * Binds to the service unless it is connected or a bind is under way.
     */
    public final void connect() {
        ensureThread();
        if (this.service != null || this.binding) {
            return;
        }
        Context appContext = ((MeasurementContext) this.context).context;
        Intent intent = new Intent().setComponent(new ComponentName(appContext, SERVICE_CLASS));
        this.binding = appContext.bindService(intent, this.connection, Context.BIND_AUTO_CREATE);
        if (!this.binding) {
            log().warning.log("Unable to bind to the measurement service");
        }
    }

    public final void onServiceConnected(MeasurementService connected) {
        ensureThread();
        this.binding = false;
        this.service = connected;
        if (connected == null) {
            log().error.log("Measurement service connected without a binder");
            return;
        }
        log().verbose.log("Connected to the measurement service");
        while (!this.pending.isEmpty()) {
            this.pending.poll().run();
        }
    }

    public final void onServiceDisconnected(ComponentName name) {
        ensureThread();
        this.service = null;
        this.binding = false;
        log().verbose.logValue(name, "Disconnected from the measurement service");
    }

    private Logger log() {
        Logger logger = ((MeasurementContext) this.context).logger;
        MeasurementContext.ensureInitialized(logger);
        return logger;
    }
}
