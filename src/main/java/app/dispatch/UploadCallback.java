/*
 * Callback of a finished upload: ActionRunnable 1 makes its controller process the queue again.
 */
package app.dispatch;

import java.util.Objects;

public final class UploadCallback {
    public final Object controller;

    public UploadCallback(UploadController controller) {
        this.controller = Objects.requireNonNull(controller);
    }
}
