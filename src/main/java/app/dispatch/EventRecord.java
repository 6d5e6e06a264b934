/*
 * One measurement event: its name, parameters, origin ("app", "auto" ...), the time it was
 * logged and a second timestamp carried along with it.
 */
package app.dispatch;

public final class EventRecord {
    public final String name;
    public final EventParams params;
    public final String origin;
    public final long timestamp;
    public final long extraTimestamp;

    public EventRecord(String name, EventParams params, String origin, long timestamp, long extraTimestamp) {
        this.name = name;
        this.params = params;
        this.origin = origin;
        this.timestamp = timestamp;
        this.extraTimestamp = extraTimestamp;
    }

    @Override
    public final String toString() {
        return "origin=" + this.origin + ",name=" + this.name + ",params=" + this.params;
    }
}
