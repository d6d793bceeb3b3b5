/*
 * Routes content-provider calls for three fixed paths to one database helper that onCreate builds
 * once and keeps in a static field. Each of query, insert, delete and update matches the URI,
 * turns the match code into a table name, and passes the caller's arguments on to the helper. An
 * unknown or null URI returns null or 0 without touching the database. The three writing methods
 * then notify observers registered on the URI they were given.
 */
package com.ixlavan.mudown.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.ixlavan.mudown.utils.DebugUtils;

import app.download.db.MudownDatabaseHelper;

/**
 * Exposes three tables of one SQLite database under the "com.ixlavan.mudown" authority. Each path
 * maps to the table of the same name.
 */
public class MudownProvider extends ContentProvider {
    /**
     * Static, so every provider instance in the process shares one helper; volatile makes the
     * assignment in onCreate visible to the threads that run the data methods. Those methods use
     * it without a null check, so they rely on onCreate having run first.
     */
    private static volatile MudownDatabaseHelper database = null;
    private static final String authority = "com.ixlavan.mudown";

    /**
     * Match codes handed back by uriMatcher; they differ from UriMatcher.NO_MATCH (-1), so an
     * unregistered path falls into the default branches.
     */
    private static final int settingCode = 1;
    private static final int downloadCode = 2;
    private static final int downloadUrlContentCode = 3;

    private static final Uri baseUri = Uri.parse("content://" + authority + "/");

    public static final Uri settingUri = Uri.parse(baseUri + "setting");
    public static final Uri downloadUri = Uri.parse(baseUri + "download");
    public static final Uri downloadUrlContentUri = Uri.parse(baseUri + "download_url_content");


    /**
     * Only the three bare paths are registered, so a URI with an appended id, such as the one
     * insert returns, matches nothing and is handled as unknown.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        uriMatcher.addURI(authority, "setting", settingCode);
        uriMatcher.addURI(authority, "download", downloadCode);
        uriMatcher.addURI(authority, "download_url_content", downloadUrlContentCode);
    }

    @Override
    public boolean onCreate() {
        // Keeps an existing helper when another provider instance is created in the same process.
        if (database == null) {
            database = new MudownDatabaseHelper(getContext(), "Mudown.db", 4);
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (uri == null) return null;
        int code = uriMatcher.match(uri);
        String tableName = null;
        switch (code) {
            case settingCode:
                tableName = "setting";
                break;
            case downloadCode:
                tableName = "download";
                break;
            case downloadUrlContentCode:
                tableName = "download_url_content";
                break;
            default:
                // tableName is still null here, so the empty check below ends the call with null.
                DebugUtils.assertUnreachableCode(code);
                break;
        }
        if (TextUtils.isEmpty(tableName)) return null;
        return database.query(tableName, projection, selection, selectionArgs, null, null, sortOrder, null);
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (uri == null) return null;
        int code = uriMatcher.match(uri);
        String tableName = null;
        switch (code) {
            case settingCode:
                tableName = "setting";
                break;
            case downloadCode:
                tableName = "download";
                break;
            case downloadUrlContentCode:
                tableName = "download_url_content";
                break;
            default:
                DebugUtils.assertUnreachableCode(code);
                break;
        }
        if (TextUtils.isEmpty(tableName)) return null;
        long id = database.insert(tableName, values);
        Uri insertUri = null;
        if (id > 0) {
            insertUri = ContentUris.withAppendedId(uri, id);
        }
        // Observers are notified whether or not an id came back.
        getContext().getContentResolver().notifyChange(uri, null);
        return insertUri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (uri == null) return 0;
        int code = uriMatcher.match(uri);
        String tableName = null;
        switch (code) {
            case settingCode:
                tableName = "setting";
                break;
            case downloadCode:
                tableName = "download";
                break;
            case downloadUrlContentCode:
                tableName = "download_url_content";
                break;
            default:
                DebugUtils.assertUnreachableCode(code);
                break;
        }
        if (TextUtils.isEmpty(tableName)) return 0;
        int deleteSuccessCount = database.delete(tableName, selection, selectionArgs);
        // Sent even when no row was deleted.
        getContext().getContentResolver().notifyChange(uri, null);
        return deleteSuccessCount;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (uri == null) return 0;
        int code = uriMatcher.match(uri);
        String tableName = null;
        switch (code) {
            case settingCode:
                tableName = "setting";
                break;
            case downloadCode:
                tableName = "download";
                break;
            case downloadUrlContentCode:
                tableName = "download_url_content";
                break;
            default:
                DebugUtils.assertUnreachableCode(code);
                break;
        }
        if (TextUtils.isEmpty(tableName)) return 0;
        int updateSuccessCount = database.update(tableName, values, selection, selectionArgs);
        // Sent even when the update changed no row.
        getContext().getContentResolver().notifyChange(uri, null);
        return updateSuccessCount;
    }
}
