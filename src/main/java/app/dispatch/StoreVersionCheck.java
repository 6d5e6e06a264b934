/*
 * Answers a yes/no check in one of two modes fixed by the constructor. Mode 0, built from an
 * upload controller, tests whether the com.android.vending package is at versionCode 80837300 or
 * later. Mode 1 reports whether debug logging is enabled for the logger's tag. In mode 0, a
 * missing package manager or any exception is logged verbosely and yields false.
 */
package app.dispatch;

import android.content.pm.PackageManager;
import android.util.Log;

import packages.PackageManagerWrapper;
import wrappers.PackageWrappers;

public final class StoreVersionCheck {

    /**
     * 0 selects the package version check and 1 the logging check. Any nonzero value takes the
     * logging path.
     */
    public final int mode;

    public final MeasurementContext measurement;

    public StoreVersionCheck(UploadController uploadController) {

        this.mode = 0;
        // The measurement context is taken from the controller's host.
        this.measurement = uploadController.host;
    }

    public final boolean isSatisfied() {

        switch (this.mode) {
            case 0:
                MeasurementContext host = this.measurement;
                try {
                    PackageManagerWrapper packageManager = PackageWrappers.of(host.context);
                    // A null wrapper is logged and falls through to the false return below rather
                    // than throwing.
                    if (packageManager == null) {
                        MeasurementContext.ensureInitialized(host.logger);
                        host.logger.verbose.log("Failed to get PackageManager for Install Referrer Play Store compatibility check");
                    } else {
                        return packageManager.getPackageInfo(PackageManager.GET_META_DATA, "com.android.vending").versionCode >= 80837300;
                    }
                } catch (Exception e) {
                    MeasurementContext.ensureInitialized(host.logger);
                    host.logger.verbose.logValue(e, "Failed to retrieve Play Store version for Install Referrer");
                }
                return false;
            default:
                Logger logger = this.measurement.logger;
                MeasurementContext.ensureInitialized(logger);
                // True only when debug logging is enabled for the logger's tag.
                return Log.isLoggable(logger.getTag(), Log.DEBUG);
        }
    }

    public StoreVersionCheck(MeasurementContext measurement, LoggingOptions loggingOptions) {

        this.mode = 1;
        this.measurement = measurement;
    }
}
