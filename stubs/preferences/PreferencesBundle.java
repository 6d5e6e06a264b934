// Stand-in for DataStore's Preferences: the stored values by key.
package preferences;

import java.util.LinkedHashMap;
import java.util.Map;

public final class PreferencesBundle {
    public final Map<PreferenceKey, Object> values = new LinkedHashMap<>();
}
