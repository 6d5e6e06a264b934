// Stand-in for a Flutter plugin's task callback: the runnable whose result sink answers, the task and its options.
package app.callbacks;

import app.dispatch.TaskRunnable;
import app.plugin.Options;
import app.plugin.TaskHandle;

public class CallbackWrapper {
    public final int kind;
    public final TaskRunnable call;
    public final TaskHandle task;
    public final Options options;
    public final boolean flag;

    public CallbackWrapper(int kind, TaskRunnable call, TaskHandle task, Options options, boolean flag) {
        this.kind = kind;
        this.call = call;
        this.task = task;
        this.options = options;
        this.flag = flag;
    }
}
