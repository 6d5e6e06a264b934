// Stand-in for Room's FrameworkSQLiteDatabase: a SQLiteDatabase behind Room's database interface.
package sqlite;

import android.database.sqlite.SQLiteDatabase;

/**
 * Forwards each transaction call unchanged to the wrapped SQLiteDatabase.
 */
public class FrameworkDatabase {
    public final SQLiteDatabase delegate;

    public FrameworkDatabase(SQLiteDatabase delegate) {
        this.delegate = delegate;
    }

    public void beginTransaction() {
        delegate.beginTransaction();
    }

    public void setTransactionSuccessful() {
        delegate.setTransactionSuccessful();
    }

    public void endTransaction() {
        delegate.endTransaction();
    }
}
