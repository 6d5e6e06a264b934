/*
 * Reads values out of a PreferencesBundle with a caller-supplied fallback, and wraps a kotlinx
 * Deferred in a ResolvableFuture that a ResolverCallback settles when the Deferred completes.
 */
package app.pigeon;

import callbacks.ResolverCallback;

import preferences.PreferenceKey;
import preferences.PreferencesBundle;

import kotlinx.coroutines.Deferred;
import deferred.DeferredCallback;

import java.io.Serializable;
import java.util.Arrays;

import futures.ResolverConfig;
import futures.ResolvableFuture;
import futures.ResolverState;

public abstract class FutureUtils {
    public static final Object getValueOrDefault(PreferencesBundle preferences, PreferenceKey key, Serializable defaultValue) {
        Object value = preferences.values.get(key);
        // Byte arrays are handed out as copies
        if (value instanceof byte[]) {
            byte[] bytes = (byte[]) value;
            value = Arrays.copyOf(bytes, bytes.length);
        }
        // A missing key and a stored null both return defaultValue as passed; only a stored byte
        // array is copied.
        return value != null ? value : defaultValue;
    }

    public static ResolvableFuture asListenableFuture(final Deferred deferred) {
        final ResolverConfig config = new ResolverConfig();
        config.state = new ResolverState();
        ResolvableFuture future = new ResolvableFuture(config);
        // The config must hold both state and future before the ResolverCallback is built from it.
        config.future = future;
        config.tag = PigeonChannelSetup.class;
        try {
            final ResolverCallback callback = new ResolverCallback(2, config, deferred);
            deferred.invokeOnCompletion(new DeferredCallback(1, callback));
            // The tag is replaced only after invokeOnCompletion returns; if registration throws,
            // it stays PigeonChannelSetup.class.
            config.tag = "Deferred.asListenableFuture";
            return future;
        } catch (Exception e) {
            // A failure to register the completion callback is delivered through the returned
            // future instead of being thrown to the caller.
            future.delegate.setException(e);
            return future;
        }
    }
}
