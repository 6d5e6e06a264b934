// Stand-in for the URL launcher plugin's pigeon API interface: one method per channel, taking the message's
// argument list and returning the reply value; the plugin that implements it is not part of this project.
package launcher;

import java.util.List;

public interface UrlLauncherApi {
    Object canLaunchUrl(List<Object> args);

    Object launchUrl(List<Object> args);

    Object openUrlInApp(List<Object> args);

    Object supportsCustomTabs(List<Object> args);

    Object closeWebView(List<Object> args);
}
