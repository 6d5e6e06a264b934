// Stand-in for Room's RoomDatabase over one SQLite database: its open helper, close lock and write-ahead-logging flag.
package roomdb;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import query.SimpleQuery;
import sqlite.FrameworkDatabase;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public class Database {
    public final OpenHelper openHelper;
    public final ReentrantReadWriteLock closeLock = new ReentrantReadWriteLock();
    public boolean writeAheadLogging;

    public Database(SQLiteDatabase db) {
        FrameworkDatabase writable = new FrameworkDatabase(db);
        this.openHelper = () -> writable;
        this.writeAheadLogging = db.isWriteAheadLoggingEnabled();
    }

    public Cursor query(SimpleQuery query) {
        return openHelper.getWritableDatabase().delegate.rawQuery(query.sql, null);
    }

    /** Stand-in for Room's SupportSQLiteOpenHelper. */
    public interface OpenHelper {
        FrameworkDatabase getWritableDatabase();
    }
}
