package app.discovery;

import kotlin.jvm.functions.Function0;

/**
 * Kind 10 runs a job on the thread it is posted to (NsdUdpDiscovery.runOnMainThread).
 */
public final class JobRunnable implements Runnable {
    public final int kind;
    public final Function0<?> job;

    public JobRunnable(int kind, Function0<?> job) {
        this.kind = kind;
        this.job = job;
    }

    @Override
    public final void run() {
        this.job.invoke();
    }
}
