/*
 * The measurement SQLite store: raw_events, trigger_uris and upload_queue (queued upload batches,
 * addressed by rowid). Access is checked to run on the worker thread (validate) of an initialized
 * store (check).
 */
package app.dispatch;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Either belongs to an UploadController, taking the controller's host as its context, or stands
 * alone with a null controller. The database is opened lazily through one SQLiteOpenHelper.
 * prepare and both queue changes run validate and then check before touching it, so they throw
 * when called off the worker thread or before initialization.
 */
public final class RawEventsStore extends UploadComponent {
    public static final String DATABASE_NAME = "measurement.db";

    private final SQLiteOpenHelper helper;

    public RawEventsStore(UploadController controller) {
        this(controller.host, controller);
    }

    public RawEventsStore(MeasurementContext measurementContext) {
        this(measurementContext, null);
    }

    private RawEventsStore(MeasurementContext measurementContext, UploadController controller) {
        super(measurementContext, controller);
        // Schema version 1 with an empty onUpgrade: the tables are made only by onCreate, which
        // SQLiteOpenHelper calls when the database file is first created.
        this.helper = new SQLiteOpenHelper(measurementContext.context, DATABASE_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS raw_events (app_id TEXT, name TEXT, origin TEXT, timestamp INTEGER, elapsed_time INTEGER, data TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS trigger_uris (timestamp_millis INTEGER)");
                // upload_queue declares no key column; batches are addressed by SQLite's implicit
                // rowid, and new rows start with retry_count 0.
                db.execSQL("CREATE TABLE IF NOT EXISTS upload_queue (app_id TEXT NOT NULL, measurement_batch BLOB NOT NULL,"
                        + " upload_uri TEXT NOT NULL, upload_headers TEXT, upload_type INTEGER NOT NULL,"
                        + " retry_count INTEGER NOT NULL DEFAULT 0, creation_timestamp INTEGER NOT NULL,"
                        + " associated_row_id INTEGER, last_upload_timestamp INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * Throws unless called on the measurement worker thread.
     */
    public final void validate() {
        TaskExecutor executor = ((MeasurementContext) this.measurementContext).taskExecutor;
        MeasurementContext.ensureInitialized(executor);
        executor.ensureThread();
    }

    /**
     * Throws until initialize has run.
     */
    public final void check() {
        if (!this.initialized) {
            throw new IllegalStateException("Not initialized");
        }
    }

    /**
     * Opens the database, creating its tables on first use.
     */
    public final void prepare() {
        validate();
        check();
        // Opening the database for writing is what makes SQLiteOpenHelper create the file and run
        // onCreate; the returned handle is not kept.
        getWritableDatabase();
    }

    /**
     * True once the database file exists.
     */
    public final boolean isDatabaseReady() {
        // Only looks for the file, so this stays false until getWritableDatabase has opened the
        // database once.
        return ((MeasurementContext) this.measurementContext).context.getDatabasePath(DATABASE_NAME).exists();
    }

    public final SQLiteDatabase getWritableDatabase() {
        return this.helper.getWritableDatabase();
    }

    public final MeasurementBatch createUploadBatch(String appId, long rowId, byte[] batch, String uploadUri, String uploadHeaders,
            int uploadType, int retryCount, long creationTimestamp, long associatedRowId, long lastUploadTimestamp) {
        // Builds the object only: nothing is read from or written to the database, and no thread
        // or initialization check runs.
        return new MeasurementBatch(appId, rowId, batch, uploadUri, uploadHeaders, uploadType, retryCount,
                creationTimestamp, associatedRowId, lastUploadTimestamp);
    }

    public final void deleteBatch(Long rowId) {
        validate();
        check();
        // rowid is unique, so this removes at most one row; an id with no matching row deletes
        // nothing.
        getWritableDatabase().delete("upload_queue", "rowid=?", new String[]{String.valueOf(rowId)});
    }

    public final void incrementRetry(Long rowId) {
        validate();
        check();
        // The increment happens inside the UPDATE, so no separate read of the old count is needed.
        getWritableDatabase().execSQL("UPDATE upload_queue SET retry_count = retry_count + 1 WHERE rowid = ?", new Object[]{rowId});
    }
}
