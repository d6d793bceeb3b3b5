/*
 * Wraps SQLiteOpenHelper around the app database: it creates the setting, download and
 * download_url_content tables and migrates older schemas one version step at a time. The insert,
 * replace, update, delete and query methods each open the database on demand and catch any
 * exception. They report the file and line of the catching method to Analytics and return 0 or
 * null instead of rethrowing. Only query is synchronized, because it shares one SQLiteQueryBuilder
 * across calls.
 */
package app.download.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import analytics.Analytics;
import com.ixlavan.mudown.utils.DebugUtils;

public class MudownDatabaseHelper extends SQLiteOpenHelper {
    private final String TAG = MudownDatabaseHelper.class.getSimpleName();
    public static final String DB_NAME = "Mudown.db";
    public static final int DB_VERSION = 4;
    /**
     * Kept so onUpgrade and onDowngrade can delete the database file by DB_NAME.
     */
    private Context context = null;
    private SQLiteQueryBuilder queryBuilder = null;

    public MudownDatabaseHelper(Context context, String name, int version) {
        // A null CursorFactory makes Android use its default cursor class; name and version come
        // from the caller, typically DB_NAME and DB_VERSION.
        super(context, name, null, version);
        this.context = context;
        queryBuilder = new SQLiteQueryBuilder();
    }

    /**
     * Returns the number of rows removed, or 0 when the delete throws, so 0 alone cannot tell
     * "nothing matched" from "failed".
     */
    public int delete(String tableStr, String whereClauseStr, String[] whereArgs) {
        int affectRow = 0;
        try {
            affectRow = getWritableDatabase().delete(tableStr,
                    whereClauseStr, whereArgs);
        } catch (Exception e) {
            // The Throwable is created here, so frame 0 is this method and the report names this
            // file and this line, not the line inside SQLite that failed.
            StackTraceElement ste = new Throwable().getStackTrace()[0];
            Analytics.reportError(ste.getFileName() + ":" + ste.getLineNumber(), e.toString());
        }
        return affectRow;
    }

    /**
     * Returns the new row id; 0 means an exception was caught, while SQLiteDatabase.insert itself
     * returns -1 when it reports a failed insert.
     */
    public long insert(String tableStr, ContentValues values) {
        long rowId = 0;
        try {
            rowId = getWritableDatabase().insert(tableStr, null, values);
        } catch (Exception e) {
            StackTraceElement ste = new Throwable().getStackTrace()[0];
            Analytics.reportError(ste.getFileName() + ":" + ste.getLineNumber(), e.toString());
        }
        return rowId;
    }

    /**
     * The caller owns the returned cursor and must close it; null comes back when the query
     * throws. getReadableDatabase sits outside the try, so an error opening the database
     * propagates.
     */
    public synchronized Cursor query(String tableStr, String[] columns, String selection,
                        String[] selectionArgs, String groupBy, String having,
                        String orderBy, String limit) {
        Cursor cursor = null;
        SQLiteDatabase sqliteDB = getReadableDatabase();
        // One builder is reused for every table, so the table must be set again before each query;
        // queries from several threads therefore take turns.
        queryBuilder.setTables(tableStr);
        try {
            cursor = queryBuilder.query(sqliteDB, columns, selection,
                    selectionArgs, groupBy, having, orderBy, limit);
        } catch (Exception e) {
            StackTraceElement ste = new Throwable().getStackTrace()[0];
            Analytics.reportError(ste.getFileName() + ":" + ste.getLineNumber(), e.toString());
        }
        return cursor;
    }

    /**
     * REPLACE removes any row that conflicts on a key and inserts the new values, returning the
     * new row id, or 0 on a caught exception.
     */
    public long replace(String tableStr, ContentValues values) {
        long rowId = 0;
        try {
            rowId = getWritableDatabase().replace(tableStr, null, values);
        } catch (Exception e) {
            StackTraceElement ste = new Throwable().getStackTrace()[0];
            Analytics.reportError(ste.getFileName() + ":" + ste.getLineNumber(), e.toString());
        }
        return rowId;
    }

    /**
     * Returns the number of rows changed, or 0 on a caught exception.
     */
    public int update(String tableStr, ContentValues values,
                       String whereClauseStr, String[] whereArgs) {
        int affectRow = 0;
        try {
            affectRow = getWritableDatabase().update(tableStr, values,
                    whereClauseStr, whereArgs);
        } catch (Exception e) {
            StackTraceElement ste = new Throwable().getStackTrace()[0];
            Analytics.reportError(ste.getFileName() + ":" + ste.getLineNumber(), e.toString());
        }
        return affectRow;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The setting table must exist before the default row is inserted into it, so these two
        // statements keep this order.
        db.execSQL(SettingsStore.CREATE_SETTING_TABLE);
        db.execSQL(SettingsStore.INSERT_DEFAULT_SETTING);
        // A fresh schema already has type and mime_type, which the version 2 and 3 migrations add
        // to older installs.
        db.execSQL("CREATE TABLE IF NOT EXISTS \"download\"( _id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, url TEXT, url_md5 TEXT, type INTEGER, mime_type TEXT, count INTEGER, duration INTEGER, resolution_width INTEGER, resolution_height INTEGER, bandwidth INTEGER, key TEXT, status INTEGER, create_time INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS \"download_url_content\"( _id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, url_md5 TEXT, content TEXT, create_time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // When the stored version is newer than the requested one, no migration runs and the file
        // is removed instead.
        if (oldVersion > newVersion) {
            context.deleteDatabase(DB_NAME);
            return;
        }

        Log.w(TAG, "onUpgrade: oldVersion:" + oldVersion + " newVersion:" + newVersion);
        // Each version falls through to apply all later migrations
        switch (oldVersion) {
            case 1:
                // Column default 1 makes the existing settings row read as "on", the same value a
                // fresh install writes.
                db.execSQL(SettingsStore.ALTER_ADD_ALLOW_MEDIA_TRANSFORM);
            case 2:
                db.execSQL("ALTER TABLE download ADD COLUMN type INTEGER DEFAULT 0");
            // Example: upgrading from 2 to 4 runs the type and mime_type statements and stops at
            // the break; from 1 it runs all three.
            case 3:
                db.execSQL("ALTER TABLE download ADD COLUMN mime_type TEXT");
                break;
            // Any other starting version, such as 0 or 4, applies no statement and is passed to
            // the debug helper.
            default:
                DebugUtils.assertUnreachableCode(oldVersion);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Going back to an older schema discards all stored data instead of migrating it.
        context.deleteDatabase(DB_NAME);
    }
}
