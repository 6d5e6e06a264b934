/*
 * Outcome of a client-side batch upload: the upload_queue row it belongs to, its kind (1 the
 * upload succeeded, 3 the server asked for backoff, anything else failed) and the row of a linked
 * pending Google Signal batch (0 or less when there is none).
 */
package app.dispatch;

public final class UploadTask {
    public final long rowId;
    public final int kind;
    public final long googleSignalRowId;

    public UploadTask(long rowId, int kind, long googleSignalRowId) {
        this.rowId = rowId;
        this.kind = kind;
        this.googleSignalRowId = googleSignalRowId;
    }
}
