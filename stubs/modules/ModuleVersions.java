// Stand-in for DynamiteModule's version lookups: the local version is read from the module descriptor class packed
// in the app (0 when there is none); a remote version would come from Play services, which this host does not have,
// so none (0) is ever found.
package modules;

import android.content.Context;

public final class ModuleVersions {
    public static int remoteVersion(Context context, String moduleId, boolean forceStaging) {
        return 0;
    }

    public static int localVersion(Context context, String moduleId) {
        try {
            Class<?> descriptor = context.getApplicationContext().getClassLoader()
                    .loadClass("com.google.android.gms.dynamite.descriptors." + moduleId + ".ModuleDescriptor");
            return descriptor.getDeclaredField("MODULE_VERSION").getInt(null);
        } catch (ReflectiveOperationException e) {
            return 0;
        }
    }
}
