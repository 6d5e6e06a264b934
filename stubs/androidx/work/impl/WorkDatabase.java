// Stand-in for WorkManager's WorkDatabase: the stored work specs, by id.
package androidx.work.impl;

import app.workspec.WorkSpec;

import java.util.HashMap;
import java.util.Map;

public class WorkDatabase {
    public final Map<String, WorkSpec> workSpecs = new HashMap<>();

    /** The work-spec DAO. */
    public WorkSpecDao n() {
        return workSpecs::get;
    }

    /** Stand-in for WorkManager's WorkSpecDao. */
    public interface WorkSpecDao {
        WorkSpec getWorkSpec(String id);
    }
}
