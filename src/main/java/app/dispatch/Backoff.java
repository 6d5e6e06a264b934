/*
 * Backoff of one upload destination after it asked for it: the number of attempts so far and
 * the wall-clock time before which it is not retried. The wait doubles with each attempt, from
 * one minute up to one hour.
 */
package app.dispatch;

public final class Backoff {
    public static final long INITIAL_DELAY_MS = 60_000L;
    public static final long MAX_DELAY_MS = 3_600_000L;

    private final EventService service;
    public int attempts = 1;
    public long nextRetryTime;

    public Backoff(EventService service) {
        this.service = service;
        this.nextRetryTime = computeNextRetry();
    }

    public final long computeNextRetry() {
        this.service.getClock().getClass();
        long delay = Math.min(INITIAL_DELAY_MS << Math.min(this.attempts - 1, 6), MAX_DELAY_MS);
        return System.currentTimeMillis() + delay;
    }
}
