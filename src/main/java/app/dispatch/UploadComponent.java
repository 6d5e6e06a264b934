/*
 * Base of the components an UploadController owns. Construction raises the controller's
 * componentsExpected and initialize its componentsReady, so a component that was built but
 * never initialized shows up as a count mismatch. Without a controller only the initialized flag
 * is kept.
 */
package app.dispatch;

import java.util.Objects;

public abstract class UploadComponent {
    /**
     * The MeasurementContext this component works for.
     */
    public final Object measurementContext;
    public final UploadController controller;
    public boolean initialized;

    public UploadComponent(MeasurementContext measurementContext, UploadController controller) {
        this.measurementContext = Objects.requireNonNull(measurementContext);
        this.controller = controller;
        if (controller != null) {
            controller.componentsExpected++;
        }
    }

    public final void initialize() {
        if (this.initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        onInitialize();
        this.initialized = true;
        if (this.controller != null) {
            this.controller.componentsReady++;
        }
    }

    protected void onInitialize() {
    }
}
