/*
 * Holds the LoaderObservers for its owner in a SlotList. When b runs, it cancels each loader,
 * detaches its observer, unregisters the listener and resets its flags, then nulls out the slots.
 */
package loader;

import androidx.lifecycle.Q_2;

import content.ContentLoader;

import observe.ResultObserver;

import slots.SlotList;

public class LoaderViewModel extends Q_2 {
    /**
     * b casts every item to LoaderObserver, so only those may be stored here.
     */
    public final SlotList loaders = new SlotList();
    public boolean cleared = false;
    /**
     * Variant 0 of AppFactory; its b and c create new LoaderViewModel instances.
     */
    public static final AppFactory FACTORY = new AppFactory(0);

    public LoaderViewModel() {
    }

    // Abandons and resets every registered loader, then empties the list.
    @Override
    public final void b() {
        SlotList slots = this.loaders;
        int count = slots.size;
        for (int i = 0; i < count; i++) {
            LoaderObserver loaderObserver = (LoaderObserver) slots.items[i];
            ContentLoader loader = loaderObserver.loader;
            // The load is cancelled and marked abandoned before the observer is detached.
            loader.cancelLoad();
            loader.abandoned = true;
            ResultObserver result = loaderObserver.result;
            if (result != null) {
                loaderObserver.h(result);
            }
            LoaderObserver listener = loader.listener;
            // If either check throws, later loaders stay registered and the list is not cleared.
            if (listener == null) {
                throw new IllegalStateException("No listener register");
            }
            if (listener != loaderObserver) {
                throw new IllegalArgumentException("Attempting to unregister the wrong listener");
            }
            loader.listener = null;
            if (result != null) {
                boolean delivered = result.delivered;
            }
            // The loader ends in the reset state, with started, abandoned and contentChanged all
            // false.
            loader.reset = true;
            loader.started = false;
            loader.abandoned = false;
            loader.contentChanged = false;
        }
        int size = slots.size;
        Object[] items = slots.items;
        for (int i = 0; i < size; i++) {
            // Nulling each slot releases the observers before size drops to 0.
            items[i] = null;
        }
        slots.size = 0;
    }
}
