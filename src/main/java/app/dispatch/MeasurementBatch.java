/*
 * One queued upload batch read from upload_queue. destination is the server the batch goes to
 * (scheme and authority of upload_uri), which is what backoff is kept by.
 */
package app.dispatch;

import android.net.Uri;

public final class MeasurementBatch {
    public final String appId;
    public final long rowId;
    public final byte[] batch;
    public final String uploadUri;
    public final String uploadHeaders;
    public final int uploadType;
    public final int retryCount;
    public final long creationTimestamp;
    public final long associatedRowId;
    public final long lastUploadTimestamp;
    public final String destination;

    public MeasurementBatch(String appId, long rowId, byte[] batch, String uploadUri, String uploadHeaders, int uploadType,
            int retryCount, long creationTimestamp, long associatedRowId, long lastUploadTimestamp) {
        this.appId = appId;
        this.rowId = rowId;
        this.batch = batch;
        this.uploadUri = uploadUri;
        this.uploadHeaders = uploadHeaders;
        this.uploadType = uploadType;
        this.retryCount = retryCount;
        this.creationTimestamp = creationTimestamp;
        this.associatedRowId = associatedRowId;
        this.lastUploadTimestamp = lastUploadTimestamp;
        Uri uri = Uri.parse(uploadUri);
        this.destination = uri.getAuthority() != null ? uri.getScheme() + "://" + uri.getAuthority() : uploadUri;
    }
}
