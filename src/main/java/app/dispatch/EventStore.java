/*
 * Converts events between their Bundle form and the map form the rules engine works on.
 */
package app.dispatch;

import android.os.Bundle;
import android.os.Parcelable;

import com.google.android.gms.internal.measurement.b_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class EventStore extends UploadComponent {
    public EventStore(MeasurementContext measurementContext) {
        super(measurementContext, null);
    }

    /**
     * The bundle's values by key. A nested bundle, or an array or list of bundles, becomes a list
     * of maps when includeNested is set and is left out otherwise.
     */
    public static HashMap<String, Object> toParamsMap(Bundle bundle, boolean includeNested) {
        HashMap<String, Object> map = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (!(value instanceof Bundle || value instanceof Parcelable[] || value instanceof ArrayList)) {
                map.put(key, value);
            } else if (includeNested) {
                List<?> items = value instanceof Bundle ? Arrays.asList(value)
                        : value instanceof Parcelable[] ? Arrays.asList((Parcelable[]) value) : (ArrayList<?>) value;
                ArrayList<Object> maps = new ArrayList<>();
                for (Object item : items) {
                    if (item instanceof Bundle) {
                        maps.add(toParamsMap((Bundle) item, false));
                    }
                }
                map.put(key, maps);
            }
        }
        return map;
    }

    /**
     * An "app" event record of the rules engine's event: its name, timestamp and parameters.
     */
    public static EventRecord createRecord(b_2 event) {
        return new EventRecord(event.a, new EventParams(toBundle(event.c)), "app", event.b, 0L);
    }

    private static Bundle toBundle(Map<?, ?> map) {
        Bundle bundle = new Bundle();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            String key = String.valueOf(entry.getKey());
            Object value = entry.getValue();
            if (value instanceof String) {
                bundle.putString(key, (String) value);
            } else if (value instanceof Long || value instanceof Integer) {
                bundle.putLong(key, ((Number) value).longValue());
            } else if (value instanceof Double || value instanceof Float) {
                bundle.putDouble(key, ((Number) value).doubleValue());
            } else if (value instanceof List) {
                ArrayList<Bundle> bundles = new ArrayList<>();
                for (Object item : (List<?>) value) {
                    if (item instanceof Map) {
                        bundles.add(toBundle((Map<?, ?>) item));
                    }
                }
                bundle.putParcelableArrayList(key, bundles);
            } else if (value != null) {
                bundle.putString(key, String.valueOf(value));
            }
        }
        return bundle;
    }
}
