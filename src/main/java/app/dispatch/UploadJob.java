/*
 * The upload job of a MeasurementContext (host); ActionRunnable 6 reschedules it.
 */
package app.dispatch;

import java.util.Objects;

public final class UploadJob {
    public final Object host;

    public UploadJob(MeasurementContext host) {
        this.host = Objects.requireNonNull(host);
    }
}
