/*
 * An upload component of the UploadController that only takes part in its initialization; kind
 * says which filter set it holds.
 */
package app.dispatch;

public final class EventFilterStore extends UploadComponent {
    public final int kind;

    public EventFilterStore(UploadController controller, int kind) {
        super(controller.host, controller);
        this.kind = kind;
    }
}
