// Stand-in for the Play services Wrappers: one PackageManagerWrapper per application context.
package wrappers;

import android.content.Context;

import packages.PackageManagerWrapper;

/**
 * Keeps one wrapper, replaced whenever the application context differs.
 */
public final class PackageWrappers {
    private static PackageManagerWrapper wrapper;

    public static synchronized PackageManagerWrapper of(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (wrapper == null || wrapper.context != appContext) {
            wrapper = new PackageManagerWrapper(appContext);
        }
        return wrapper;
    }
}
