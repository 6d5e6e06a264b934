// Stand-in for DataStore's Preferences.Key: the name a preference value is stored under.
package preferences;

public final class PreferenceKey {
    public final String name;

    public PreferenceKey(String name) {
        this.name = name;
    }
}
