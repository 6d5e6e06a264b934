/*
 * Work of an EventRecorder, run on its own thread. Kind 3 registers the app for triggers: it
 * installs a new TriggerObserver on the recorder and, on the worker thread, sends the
 * registration to the measurement service once connected, unless the observer was stopped by
 * then.
 */
package app.dispatch;

import java.util.Objects;

public final class RecorderTask implements Runnable {
    public final EventRecorder recorder;
    public final int kind;

    public RecorderTask(EventRecorder recorder, int kind) {
        this.recorder = Objects.requireNonNull(recorder);
        this.kind = kind;
    }

    @Override
    public final void run() {
        MeasurementContext context = (MeasurementContext) this.recorder.context;
        TriggerObserver observer = new TriggerObserver();
        this.recorder.triggerObserver = observer;
        MeasurementContext.ensureInitialized(context.taskExecutor);
        context.taskExecutor.execute(() -> {
            ServiceClient client = context.serviceClient();
            AppMetadata metadata = client.buildAppMetadata(false);
            client.runWhenConnected(() -> {
                if (!observer.stopped) {
                    client.service.registerTrigger(metadata, new TriggerParcel(metadata.appId), observer);
                }
            });
        });
    }
}
