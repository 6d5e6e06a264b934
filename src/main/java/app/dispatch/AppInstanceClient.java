/*
 * The connected measurement service as the app-instance-id and batch-status calls see it; both
 * calls cross a binder and may fail with RemoteException.
 */
package app.dispatch;

import android.os.RemoteException;

public interface AppInstanceClient {
    String getAppInstanceId(AppMetadata metadata) throws RemoteException;

    void uploadBatch(AppMetadata metadata, UploadTask status) throws RemoteException;
}
