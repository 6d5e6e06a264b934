// Stand-in for a User Messaging Platform action handler: the executor it runs on and the actions it handles.
package app.consent;

import org.json.JSONObject;

import java.util.concurrent.Executor;

public interface Action {
    Executor getExecutor();

    /** True when this handler has handled the named action. */
    boolean handle(String name, JSONObject args);
}
