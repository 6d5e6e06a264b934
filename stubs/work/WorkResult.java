// Stand-in for WorkManager's ListenableWorker.Result: how a piece of work ended.
package work;

public class WorkResult {
    public final String outcome;

    public WorkResult(String outcome) {
        this.outcome = outcome;
    }

    @Override
    public String toString() {
        return outcome;
    }
}
