/*
 * An upload component of the UploadController that only takes part in its initialization.
 */
package app.dispatch;

public final class SessionStore extends UploadComponent {
    public SessionStore(UploadController controller) {
        super(controller.host, controller);
    }
}
