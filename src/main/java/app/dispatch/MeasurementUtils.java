/*
 * Checks the measurement code makes about the device and the app.
 */
package app.dispatch;

import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Set;

public final class MeasurementUtils extends InitializableComponent {
    public static final String SERVICE_PACKAGE = "com.google.android.gms";

    public MeasurementUtils(MeasurementContext context) {
        super(context);
    }

    @Override
    public final boolean performInitialization() {
        return false;
    }

    /**
     * Version of the installed measurement service package (its version code without the last
     * three digits), 0 when it is not installed.
     */
    public final long getClientVersion() {
        try {
            PackageManager packageManager = ((MeasurementContext) this.context).context.getPackageManager();
            return packageManager.getPackageInfo(SERVICE_PACKAGE, 0).getLongVersionCode() / 1000;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Whether the package is one whose batch uploads are overridden.
     */
    public final boolean hasUploadOverride(String packageName, Set<String> overriddenPackages) {
        return overriddenPackages.contains(packageName);
    }

    /**
     * 1 when the device supports trigger registration (Android 13 or later), 0 otherwise.
     */
    public final long checkTriggerEligibility() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? 1L : 0L;
    }
}
