// Stand-in for the path provider plugin's pigeon API interface: one method per channel, taking the message's
// argument list and returning the reply value; the plugin that implements it is not part of this project.
package pathprovider;

import java.util.List;

public interface PathProviderApi {
    Object getTemporaryPath(List<Object> args);

    Object getApplicationSupportPath(List<Object> args);

    Object getApplicationDocumentsPath(List<Object> args);

    Object getApplicationCachePath(List<Object> args);

    Object getExternalStoragePath(List<Object> args);

    Object getExternalCachePaths(List<Object> args);

    Object getExternalStoragePaths(List<Object> args);
}
