package A0;

import kotlin.jvm.functions.Function0;

/**
 * Kind 10 runs a job on the thread it is posted to (NsdUdpDiscovery.runOnMainThread).
 */
public final class F_2 implements Runnable {
    public final int kind;
    public final Function0<?> job;

    public F_2(int kind, Function0<?> job) {
        this.kind = kind;
        this.job = job;
    }

    @Override
    public final void run() {
        this.job.invoke();
    }
}
