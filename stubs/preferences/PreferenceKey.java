// Stand-in for DataStore's Preferences.Key: the key a preference value is stored under.
package preferences;

public final class PreferenceKey {
    public PreferenceKey(String name) {
    }
}
