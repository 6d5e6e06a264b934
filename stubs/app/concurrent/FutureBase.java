// Stand-in for a Guava-style settable future: set a value, or follow another future.
package app.concurrent;

import java.util.concurrent.CompletableFuture;

public class FutureBase extends CompletableFuture<Object> {
    public boolean set(Object value) {
        return complete(value);
    }

    /** Completes this future the way the given one completes. */
    public void setFuture(FutureBase future) {
        future.whenComplete((value, failure) -> {
            if (failure != null) {
                completeExceptionally(failure);
            } else {
                complete(value);
            }
        });
    }
}
