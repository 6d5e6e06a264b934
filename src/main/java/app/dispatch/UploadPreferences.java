/*
 * Upload preferences kept in SharedPreferences; initTime is the first time the upload controller
 * was started.
 */
package app.dispatch;

import android.content.Context;
import android.content.SharedPreferences;

public final class UploadPreferences extends UploadComponent {
    public StoredLong initTime;

    public UploadPreferences(UploadController controller) {
        super(controller.host, controller);
    }

    @Override
    protected final void onInitialize() {
        Context appContext = ((MeasurementContext) this.measurementContext).context;
        SharedPreferences preferences = appContext.getSharedPreferences("app.dispatch.upload", Context.MODE_PRIVATE);
        this.initTime = new StoredLong(preferences, "first_open_time");
    }
}
