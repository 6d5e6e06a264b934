/*
 * The ServiceConnection of a ServiceClient: connection changes are handed to the client on the
 * worker thread (a disconnect through ActionRunnable 2).
 */
package app.dispatch;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.Objects;

/**
 * Android calls these methods on the main thread. Each one forwards to the worker executor, so the
 * ServiceClient handlers, which call ensureThread, run on the worker thread in order with other
 * worker tasks.
 */
public final class ServiceConnectionHandler implements ServiceConnection {
    public final ServiceClient client;

    public ServiceConnectionHandler(ServiceClient client) {
        this.client = Objects.requireNonNull(client);
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        // A null binder becomes a null service, which the client logs as an error while its
        // pending work stays queued.
        MeasurementService service = binder == null ? null : new MeasurementServiceProxy(binder);
        executor().execute(() -> this.client.onServiceConnected(service));
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        executor().execute(new ActionRunnable(this));
    }

    private TaskExecutor executor() {
        TaskExecutor executor = ((MeasurementContext) this.client.context).taskExecutor;
        MeasurementContext.ensureInitialized(executor);
        return executor;
    }
}
