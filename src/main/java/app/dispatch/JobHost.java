/*
 * The job service that runs measurement uploads; finish tells it the job with these parameters
 * is done.
 */
package app.dispatch;

import android.app.job.JobParameters;

public interface JobHost {
    void finish(JobParameters params);
}
