// Stand-in for a Kotlin completion-handler lambda (kind 1): passes the completion cause on to its callback.
package deferred;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DeferredCallback implements Function1<Throwable, Unit> {
    public final Function1<Throwable, Unit> callback;

    public DeferredCallback(int kind, Function1<Throwable, Unit> callback) {
        this.callback = callback;
    }

    @Override
    public Unit invoke(Throwable cause) {
        return callback.invoke(cause);
    }
}
