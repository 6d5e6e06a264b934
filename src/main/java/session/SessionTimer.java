/*
 * The session times of an ActivityTracker: the wall-clock and elapsed-realtime milliseconds of
 * the last resume recorded while measurement was enabled (elapsed 0 when not taken).
 */
package session;

import java.util.Objects;

import app.dispatch.ActivityTracker;

public final class SessionTimer {
    public final Object owner;
    public volatile long lastResumeTime;
    public volatile long lastResumeElapsed;

    public SessionTimer(ActivityTracker owner) {
        this.owner = Objects.requireNonNull(owner);
    }

    public final void record(long wallTimeMillis, long elapsedRealtime) {
        this.lastResumeTime = wallTimeMillis;
        this.lastResumeElapsed = elapsedRealtime;
    }
}
