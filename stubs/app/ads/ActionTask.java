// Stand-in for a User Messaging Platform task that offers one named action to one handler.
package app.ads;

import app.consent.Action;

import org.json.JSONObject;

import java.util.concurrent.Callable;

public class ActionTask implements Callable<Boolean> {
    public final Action action;
    public final String name;
    public final JSONObject args;

    public ActionTask(Action action, String name, JSONObject args, int kind) {
        this.action = action;
        this.name = name;
        this.args = args;
    }

    @Override
    public Boolean call() {
        return action.handle(name, args);
    }
}
