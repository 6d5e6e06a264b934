// Stand-in for the lambda androidx's Deferred.asListenableFuture registers (kind 2): when the Deferred completes it
// completes the completer with the Deferred's value, its failure, or a cancellation.
package callbacks;

import futures.ResolverConfig;

import java.util.concurrent.CancellationException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.Deferred;

public final class ResolverCallback implements Function1<Throwable, Unit> {
    public final ResolverConfig completer;
    public final Deferred<?> deferred;

    public ResolverCallback(int kind, ResolverConfig completer, Deferred<?> deferred) {
        this.completer = completer;
        this.deferred = deferred;
    }

    @Override
    public Unit invoke(Throwable cause) {
        if (cause == null) {
            completer.set(deferred.getCompleted());
        } else if (cause instanceof CancellationException) {
            completer.setCancelled();
        } else {
            completer.setException(cause);
        }
        return Unit.INSTANCE;
    }
}
