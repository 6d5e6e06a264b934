/*
 * Source of per-package setting values, by package name and setting name; null when it has none.
 */
package app.dispatch;

public interface ConfigProvider {
    String getSetting(String packageName, String name);
}
