/*
 * Schedules the measurement upload job with the JobScheduler, to run no sooner than the given
 * minimum latency; a new schedule replaces the pending one.
 */
package app.dispatch;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

public final class UploadScheduler extends InitializableComponent {
    public static final String JOB_SERVICE = "com.google.android.gms.measurement.AppMeasurementJobService";

    public UploadScheduler(MeasurementContext context) {
        super(context);
    }

    @Override
    public final boolean performInitialization() {
        return false;
    }

    private int jobId() {
        return ("measurement-upload" + ((MeasurementContext) this.context).context.getPackageName()).hashCode();
    }

    public final void schedule(long minimumLatencyMs) {
        Context appContext = ((MeasurementContext) this.context).context;
        JobScheduler jobScheduler = (JobScheduler) appContext.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        JobInfo job = new JobInfo.Builder(jobId(), new ComponentName(appContext, JOB_SERVICE))
                .setMinimumLatency(minimumLatencyMs)
                .build();
        jobScheduler.schedule(job);
    }
}
