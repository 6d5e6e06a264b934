// Stand-in for androidx's CallbackToFutureAdapter.Completer: completes its future; tag names the operation and
// state is its cancellation future.
package futures;

public final class ResolverConfig {
    public ResolvableFuture future;
    public Object tag;
    public ResolverState state;

    public boolean set(Object value) {
        return future.delegate.set(value);
    }

    public boolean setException(Throwable error) {
        return future.delegate.setException(error);
    }

    public boolean setCancelled() {
        return future.delegate.cancel(true);
    }
}
