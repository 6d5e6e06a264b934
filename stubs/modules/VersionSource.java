// Stand-in for DynamiteModule.VersionPolicy.IVersions: the remote and local versions of a module.
package modules;

import android.content.Context;

public interface VersionSource {
    int getRemoteVersion(Context context, String moduleId, boolean forceStaging);

    int getLocalVersion(Context context, String moduleId);
}
