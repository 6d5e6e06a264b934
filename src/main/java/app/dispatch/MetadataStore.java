/*
 * An upload component of the UploadController that only takes part in its initialization.
 */
package app.dispatch;

public final class MetadataStore extends UploadComponent {
    public MetadataStore(UploadController controller) {
        super(controller.host, controller);
    }
}
