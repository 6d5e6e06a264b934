/*
 * Gives tasks the Android context, the clock and executors, a Logger and a TaskExecutor.
 */
package app.dispatch;

import android.content.Context;

import executor.Executors;
import time.Clock;

public interface AppComponents {
    Context getContext();

    Logger getLogger();

    Clock getClock();

    Executors getExecutors();

    TaskExecutor getTaskExecutor();
}
