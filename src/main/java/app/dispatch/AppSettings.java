/*
 * Reads the measurement settings. A per-package value from the config provider wins over the
 * flag's own value; a null package or no provider value gives the flag's value. It also holds the
 * engagement switches and the set of packages whose batch uploads are overridden.
 */
package app.dispatch;

import java.util.HashSet;
import java.util.Set;

public final class AppSettings extends InitializableComponent {
    public volatile ConfigProvider configProvider;
    public final Set<String> uploadOverridePackages = new HashSet<>();
    public volatile boolean timerEnabled;
    public volatile boolean engagementDisabled;

    public AppSettings(MeasurementContext context) {
        super(context);
    }

    @Override
    public final boolean performInitialization() {
        return false;
    }

    public final boolean isEnabled(String packageName, ConfigFlag<Boolean> flag) {
        String value = providerValue(packageName, flag);
        return value != null ? Boolean.parseBoolean(value) : flag.get(null);
    }

    public final int getIntValue(String packageName, ConfigFlag<Integer> flag) {
        String value = providerValue(packageName, flag);
        if (value != null) {
            try {
                return Integer.parseInt(value);
            } catch (NumberFormatException e) {
                // A malformed value falls back to the flag's value.
            }
        }
        return flag.get(null);
    }

    public final long getLongFlag(String packageName, ConfigFlag<Long> flag) {
        String value = providerValue(packageName, flag);
        if (value != null) {
            try {
                return Long.parseLong(value);
            } catch (NumberFormatException e) {
                // A malformed value falls back to the flag's value.
            }
        }
        return flag.get(null);
    }

    public final boolean isTimerEnabled() {
        return this.timerEnabled;
    }

    public final boolean isEngagementDisabled() {
        return this.engagementDisabled;
    }

    private String providerValue(String packageName, ConfigFlag<?> flag) {
        ConfigProvider provider = this.configProvider;
        if (packageName == null || provider == null) {
            return null;
        }
        return provider.getSetting(packageName, flag.name);
    }
}
