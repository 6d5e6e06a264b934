/*
 * Holds the inactivity check a pause posted (pendingCheck) for its ActivityTracker (owner), so a
 * resume can remove it again.
 */
package app.dispatch;

import java.util.Objects;

public final class InactivityHandler {
    public final Object owner;
    public Object pendingCheck;

    public InactivityHandler(ActivityTracker owner) {
        this.owner = Objects.requireNonNull(owner);
    }
}
