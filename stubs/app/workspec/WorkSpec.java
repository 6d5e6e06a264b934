// Stand-in for WorkManager's WorkSpec: a work id and its constraints.
package app.workspec;

public class WorkSpec {
    public final String id;
    public Object constraints;

    public WorkSpec(String id) {
        this.id = id;
    }

    public boolean hasConstraints() {
        return constraints != null;
    }
}
