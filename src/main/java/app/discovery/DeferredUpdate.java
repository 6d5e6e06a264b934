/*
 * Runnable that applies a stored boolean later, in one of two ways picked by the constructor used.
 * Mode 0 adds or clears the activity window's keep-screen-on flag. Mode 1 copies the value into
 * the controller's c.B.v0 and sends event 23 carrying it.
 */
package app.discovery;

import android.view.WindowManager;

import K0.w_2;

import com.lanrinex.wifi_share.MainActivity;

import o0.B_2;

public final class DeferredUpdate implements Runnable {
    public final int mode;
    public final Object target;
    public final boolean enabled;

    public DeferredUpdate(w_2 controller, boolean value) {
        this.mode = 1;
        this.target = controller;
        this.enabled = value;
    }

    public DeferredUpdate(boolean value, MainActivity activity) {
        this.mode = 0;
        this.enabled = value;
        this.target = activity;
    }

    @Override
    public final void run() {
        boolean enabled = this.enabled;
        Object obj = this.target;
        switch (this.mode) {
            case 0:
                MainActivity activity = (MainActivity) obj;
                if (enabled) {
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
                return;
            default:
                w_2 audioController = (w_2) obj;
                B_2 playerFacade = audioController.c.B;
                // Equal values are skipped, so event 23 is sent only when the stored flag actually
                // changes.
                if (playerFacade.v0 != enabled) {
                    playerFacade.v0 = enabled;
                    o0.w_2 event = new o0.w_2(enabled);
                    playerFacade.M.e(23, event);
                }
                return;
        }
    }
}
