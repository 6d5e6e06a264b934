// Stand-in for WorkManager's PackageManagerHelper: enables or disables one of the app's components.
package app.workutils;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

public final class ProxyUtils {
    public static void setEnabled(Context context, Class<?> component, boolean enabled) {
        context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, component),
                enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }
}
