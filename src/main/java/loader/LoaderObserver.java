/*
 * Registers itself as the only listener of a ContentLoader and drives the loader's state flags
 * from overridden callbacks. Method e clears the reset and abandoned flags, drains the semaphore
 * and starts loading, while f just marks the loader stopped. It keeps an owner and a
 * ResultObserver so that rebind can detach and re-attach the observer, and h clears both.
 */
package loader;

import androidx.lifecycle.A_2;
import androidx.lifecycle.B_2;
import androidx.lifecycle.s_2;

import content.ContentLoader;

import observe.ResultObserver;

public final class LoaderObserver extends A_2 {
    public s_2 owner;
    public final ContentLoader loader;
    public ResultObserver result;

    public LoaderObserver(ContentLoader loader) {
        this.loader = loader;
        if (loader.listener != null) {
            // One observer per loader: a second constructor call on the same loader throws here.
            throw new IllegalStateException("There is already a listener registered");
        }
        loader.listener = this;
    }

    @Override // androidx.lifecycle.A_2
    public final void e() {
        ContentLoader loader = this.loader;
        loader.started = true;
        loader.reset = false;
        loader.abandoned = false;
        // Drains all permits to zero before the new load starts.
        loader.semaphore.drainPermits();
        loader.startLoading();
    }

    @Override // androidx.lifecycle.A_2
    public final void f() {
        this.loader.started = false;
    }

    @Override // androidx.lifecycle.A_2
    public final void h(B_2 observer) {
        super.h(observer);
        // Clearing the owner and result after removal stops a later rebind from attaching the
        // observer again.
        this.owner = null;
        this.result = null;
    }

    public final void rebind() {
        s_2 owner = this.owner;
        ResultObserver result = this.result;
        // Does nothing unless both the owner and the result observer have been set.
        if (owner != null && result != null) {
            super.h(result);
            d(owner, result);
        }
    }

    @Override
    public final String toString() {
        // Produces text such as "LoaderInfo{<own hash> #0 : <loader class>{<loader hash>}}", using
        // identity hashes in hex.
        StringBuilder sb = new StringBuilder(64);
        sb.append("LoaderInfo{");
        sb.append(Integer.toHexString(System.identityHashCode(this)));
        sb.append(" #0 : ");
        ContentLoader loader = this.loader;
        Class<?> cls = loader.getClass();
        sb.append(cls.getSimpleName());
        sb.append("{");
        sb.append(Integer.toHexString(System.identityHashCode(loader)));
        sb.append("}}");
        return sb.toString();
    }
}
