/*
 * Bundle helpers for events.
 */
package app.dispatch;

import android.os.Bundle;

public final class EventUtils {
    private EventUtils() {
    }

    /**
     * Copies every entry of source into params; an entry params already has is replaced only when
     * overwrite is true.
     */
    public static void logEventWithParams(Bundle source, Bundle params, boolean overwrite) {
        if (overwrite) {
            params.putAll(source);
        } else {
            Bundle merged = new Bundle(source);
            merged.putAll(params);
            params.putAll(merged);
        }
    }
}
