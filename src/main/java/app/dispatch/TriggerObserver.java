/*
 * The callback binder of a running trigger registration. Once stopped, the registration it
 * belongs to is not sent any more.
 */
package app.dispatch;

import android.os.Binder;
import android.os.IBinder;

public final class TriggerObserver extends Binder implements TriggerCallback {
    public volatile boolean stopped;

    @Override
    public final IBinder asBinder() {
        return this;
    }

    public final void stop() {
        this.stopped = true;
    }
}
