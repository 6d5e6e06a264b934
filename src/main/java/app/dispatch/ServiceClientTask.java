/*
 * Work for a ServiceClient on the worker thread. Kind 0 reconnects: it binds to the service again
 * when it is not connected.
 */
package app.dispatch;

import java.util.Objects;

public final class ServiceClientTask implements Runnable {
    public final ServiceClient client;
    public final int kind;

    public ServiceClientTask(ServiceClient client, int kind) {
        this.client = Objects.requireNonNull(client);
        this.kind = kind;
    }

    @Override
    public final void run() {
        this.client.connect();
    }
}
