// Stand-in for a Flutter plugin's task callback: the runnable whose result sink answers.
package app.callbacks;

import app.dispatch.TaskRunnable;
import app.plugin.Options;
import app.plugin.TaskHandle;

public class CallbackWrapper {
    public final TaskRunnable call;

    public CallbackWrapper(int kind, TaskRunnable call, TaskHandle task, Options options, boolean flag) {
        this.call = call;
    }
}
