/*
 * Runs the delayed upload start (ServiceTask kind 1) for its upload job scheduler. prepare checks
 * that the call runs on the worker thread of an initialized handler.
 */
package app.dispatch;

public final class UploadHandler extends InitializableComponent {
    public final UploadScheduler uploadScheduler;

    public UploadHandler(MeasurementContext context) {
        super(context);
        this.uploadScheduler = context.uploadScheduler;
    }

    @Override
    public final boolean performInitialization() {
        return false;
    }

    public final void prepare() {
        ensureThread();
        ensureInitialized();
    }
}
