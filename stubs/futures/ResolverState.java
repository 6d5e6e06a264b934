// Stand-in for androidx's ResolvableFuture: a future its owner completes with set, setException or cancel.
package futures;

import java.util.concurrent.CompletableFuture;

public final class ResolverState extends CompletableFuture<Object> {
    public boolean set(Object value) {
        return complete(value);
    }

    public boolean setException(Throwable error) {
        return completeExceptionally(error);
    }
}
