/*
 * A named measurement setting with a default. value, when set, replaces the default; get returns
 * the given override when it is not null.
 */
package app.dispatch;

public final class ConfigFlag<T> {
    public final String name;
    public final T defaultValue;
    public volatile T value;

    public ConfigFlag(String name, T defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    public final T get(T override) {
        if (override != null) {
            return override;
        }
        T current = this.value;
        return current != null ? current : this.defaultValue;
    }
}
