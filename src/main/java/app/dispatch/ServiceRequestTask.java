/*
 * A call to the connected measurement service for one app's metadata, run by
 * ServiceClient.runWhenConnected. Kind 2 tells the service the app's session has ended (the app
 * went to the background).
 */
package app.dispatch;

import java.util.Objects;

public final class ServiceRequestTask implements Runnable {
    public final ServiceClient client;
    public final AppMetadata metadata;
    public final int kind;

    public ServiceRequestTask(ServiceClient client, AppMetadata metadata, int kind) {
        this.client = Objects.requireNonNull(client);
        this.metadata = metadata;
        this.kind = kind;
    }

    @Override
    public final void run() {
        Logger logger = ((MeasurementContext) this.client.context).logger;
        MeasurementContext.ensureInitialized(logger);
        try {
            this.client.service.endSession(this.metadata);
        } catch (Exception e) {
            logger.error.logValue(e, "Failed to end the session on the measurement service");
        }
    }
}
