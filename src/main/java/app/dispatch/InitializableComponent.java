/*
 * Base for components with a one-time setup step. Construction raises the context's
 * componentCount, initialize refuses a second call, and ensureInitialized throws until initialize
 * has marked the component initialized.
 */
package app.dispatch;

public abstract class InitializableComponent extends ComponentBase {
    public boolean initialized;

    public InitializableComponent(MeasurementContext context) {
        super(context);
        ((MeasurementContext) this.context).componentCount++;
    }

    public final void ensureInitialized() {
        if (!this.initialized) {
            throw new IllegalStateException("Not initialized");
        }
    }

    public final void initialize() {
        if (this.initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        // Only a false return from performInitialization sets initialized and increments
        // initCount. A true return leaves the component uninitialized, so ensureInitialized keeps
        // throwing and initialize may be called again.
        if (!performInitialization()) {
            ((MeasurementContext) this.context).initCount.incrementAndGet();
            this.initialized = true;
        }
    }

    public abstract boolean performInitialization();
}
