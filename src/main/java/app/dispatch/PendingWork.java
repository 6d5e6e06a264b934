package app.dispatch;

/**
 * Work queued to be processed later, on whichever thread runs ActionRunnable kind 17.
 */
public interface PendingWork {
    void process();
}
