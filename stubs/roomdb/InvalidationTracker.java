// Stand-in for Room's InvalidationTracker: the modification log of one database, its cleanup statement and the pending-refresh flag.
package roomdb;

import android.database.sqlite.SQLiteStatement;

import collections.SafeIterableMap;

import java.util.concurrent.atomic.AtomicBoolean;

public class InvalidationTracker {
    public final Database database;
    public final SQLiteStatement cleanupStatement;
    public final AtomicBoolean pendingRefresh = new AtomicBoolean(false);
    public final SafeIterableMap<Object, ObserverWrapper> observers = new SafeIterableMap<>();
    public boolean initialized;

    /** Sets up the temporary modification log and its cleanup statement, as Room does when the database opens. */
    public InvalidationTracker(Database database) {
        this.database = database;
        database.openHelper.getWritableDatabase().delegate.execSQL(
                "CREATE TEMP TABLE IF NOT EXISTS room_table_modification_log (table_id INTEGER PRIMARY KEY, invalidated INTEGER NOT NULL DEFAULT 0)");
        this.cleanupStatement = database.openHelper.getWritableDatabase().delegate.compileStatement(
                "UPDATE room_table_modification_log SET invalidated = 0 WHERE invalidated = 1");
        this.initialized = true;
    }

    public boolean ensureInitialized() {
        return initialized && database.openHelper.getWritableDatabase().delegate.isOpen();
    }
}
