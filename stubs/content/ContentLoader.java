// Stand-in for androidx's Loader: its state flags, its one listener, and the semaphore of its background load;
// startLoading begins a load and cancelLoad ends it.
package content;

import java.util.concurrent.Semaphore;

import loader.LoaderObserver;

public class ContentLoader {
    public LoaderObserver listener;
    public boolean started;
    public boolean reset = true;
    public boolean abandoned;
    public boolean contentChanged;
    public final Semaphore semaphore = new Semaphore(0);
    public boolean loading;

    public void startLoading() {
        loading = true;
    }

    public boolean cancelLoad() {
        boolean wasLoading = loading;
        loading = false;
        return wasLoading;
    }
}
