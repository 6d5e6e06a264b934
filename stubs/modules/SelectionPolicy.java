// Stand-in for DynamiteModule.VersionPolicy: chooses between the remote and local version of a module.
package modules;

import android.content.Context;

import choice.VersionChoice;

public interface SelectionPolicy {
    VersionChoice select(Context context, String moduleId, VersionSource versions);
}
