// Stand-in for the androidx broadcast-options compat helpers (API 34+): basic options and a broadcast sent with an options bundle.
package compat;

import android.app.BroadcastOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public final class BroadcastCompat {
    public static BroadcastOptions makeBasic(BroadcastOptions options) {
        return options;
    }

    public static void send(Context context, Intent intent, Bundle options) {
        context.sendBroadcast(intent, null, options);
    }
}
