/*
 * Binder callback passed with a trigger registration to the measurement service.
 */
package app.dispatch;

import android.os.IInterface;

public interface TriggerCallback extends IInterface {
}
