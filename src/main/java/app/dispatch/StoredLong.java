/*
 * A long kept in SharedPreferences under one key; 0 until set.
 */
package app.dispatch;

import android.content.SharedPreferences;

/**
 * Uses the SharedPreferences it is given without opening or checking it. set writes with apply, so
 * get sees the new value at once while the disk write happens in the background.
 */
public final class StoredLong {
    private final SharedPreferences preferences;
    public final String key;

    public StoredLong(SharedPreferences preferences, String key) {
        this.preferences = preferences;
        this.key = key;
    }

    public final long get() {
        return this.preferences.getLong(this.key, 0L);
    }

    public final void set(long value) {
        this.preferences.edit().putLong(this.key, value).apply();
    }
}
