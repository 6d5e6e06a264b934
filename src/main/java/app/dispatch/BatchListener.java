/*
 * Callback interface that receives a list of batched items through onBatchReceived.
 */
package app.dispatch;

import android.os.IInterface;

import java.util.List;

public interface BatchListener extends IInterface {
    void onBatchReceived(List list);
}
