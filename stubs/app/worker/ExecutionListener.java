// Stand-in for WorkManager's ExecutionListener: told when a piece of work has run.
package app.worker;

public interface ExecutionListener {
    void onExecuted(String workSpecId, boolean needsReschedule);
}
