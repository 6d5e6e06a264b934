package tasks;

import android.os.Handler;

import callbacks.ResultCallback;

import jobs.Job;

/**
 * Runs a job on the worker thread it is started on, then posts the single reply to the main
 * handler. Kind 6 is the only kind MainActivity.runInBackground creates. A job that throws is
 * answered with null, as every job itself answers a failure with null or false.
 */
public final class BackgroundWorker implements Runnable {
    public final Job job;
    public final Handler mainHandler;
    public final ResultCallback callback;
    public final int kind;

    public BackgroundWorker(Job job, Handler mainHandler, ResultCallback callback, int kind) {
        this.job = job;
        this.mainHandler = mainHandler;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void run() {
        Object result;
        try {
            result = job.run();
        } catch (Throwable th) {
            result = null;
        }
        Object reply = result;
        mainHandler.post(() -> callback.success(reply));
    }
}
