/*
 * Parameters of a measurement event, held in a Bundle. toBundle hands out a copy, so a caller
 * that changes it leaves the event's own parameters as they were.
 */
package app.dispatch;

import android.os.Bundle;

public final class EventParams {
    public final Bundle bundle;

    public EventParams(Bundle bundle) {
        this.bundle = bundle;
    }

    public final Bundle toBundle() {
        return new Bundle(this.bundle);
    }

    @Override
    public final String toString() {
        return this.bundle.toString();
    }
}
