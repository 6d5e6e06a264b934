// Stand-in for a Flutter plugin task: the options and callback it was run with.
package app.plugin;

import app.callbacks.CallbackWrapper;

public class TaskHandle {
    public Options ranWith;
    public CallbackWrapper callback;

    public TaskHandle(Options createdWith) {
    }

    public void run(Options options, CallbackWrapper callback) {
        this.ranWith = options;
        this.callback = callback;
    }
}
