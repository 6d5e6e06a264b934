/*
 * Gives tasks the Android context, the clock and executors, plus a Logger through getSessionState
 * and a TaskExecutor through getConsentState.
 */
package app.dispatch;

import android.content.Context;

import executor.Executors;
import time.Clock;

public interface AppComponents {
    Context getContext();

    Logger getSessionState();

    Clock getClock();

    Executors getExecutors();

    TaskExecutor getConsentState();
}
