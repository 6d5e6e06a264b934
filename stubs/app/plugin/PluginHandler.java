// Stand-in for a Flutter plugin's main class: its Android context and the tasks it creates.
package app.plugin;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class PluginHandler {
    public Context context;
    public final List<TaskHandle> tasks = new ArrayList<>();

    public static TaskHandle createTask(PluginHandler handler, Options options) {
        TaskHandle task = new TaskHandle(options);
        handler.tasks.add(task);
        return task;
    }
}
