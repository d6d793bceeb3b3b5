/*
 * Imitates the system media provider for the Downloads collection: install registers it under
 * MediaStore.AUTHORITY and sets the folder that holds the files. Rows sit in a static list that
 * every instance and the test helpers share, so each test calls install, which also empties it.
 * insert names a file after the display name inside the folder, openFile opens that file and
 * delete removes both the file and its row. query returns every row newest first with its size
 * read from disk. Uri paths, selections and sort orders are ignored, getType returns null and
 * update changes nothing.
 */
package com.ixlavan.mudown;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * The system's media provider, which Robolectric lacks, for the Downloads collection: inserted
 * rows get a file in a folder of their own, which openOutputStream writes and query lists.
 */
public class FakeMediaStore extends ContentProvider {
    /**
     * Every query returns these columns in this order, whatever projection the caller asks for.
     */
    private static final String[] COLUMNS = {"_id", "_display_name", "_data", "mime_type", "title",
            "_size", "duration", "date_added", "description"};
    /**
     * Static so the test helpers see the same folder and rows as the instance the resolver
     * creates.
     */
    private static File folder;
    private static final List<ContentValues> rows = new ArrayList<>();

    /** Registers the provider for this test and returns the folder its files go to. */
    public static File install(File dir) {
        folder = dir;
        // Creates the folder so files opened for inserted rows have somewhere to go.
        folder.mkdirs();
        rows.clear();
        // Registers the provider for MediaStore.AUTHORITY, so content URIs under that authority go
        // to this class.
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        return folder;
    }

    /** The file of the exported item with this display name, or null. */
    public static File file(String displayName) {
        for (ContentValues row : rows) {
            if (displayName.equals(row.getAsString("_display_name"))) {
                return new File(row.getAsString("_data"));
            }
        }
        return null;
    }

    public static List<ContentValues> rows() {
        return rows;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        // Ids follow the list size, so while nothing is deleted the rows get 1, 2, 3 in insert
        // order.
        long id = rows.size() + 1;
        row.put("_id", id);
        // The file is named by the display name, so two items with the same name share one file.
        row.put("_data", new File(folder, values.getAsString("_display_name")).getAbsolutePath());
        // Stored in seconds, the unit MediaStore uses for date_added.
        row.put("date_added", System.currentTimeMillis() / 1000);
        rows.add(row);
        return ContentUris.withAppendedId(uri, id);
    }

    private ContentValues row(Uri uri) {
        long id = ContentUris.parseId(uri);
        for (ContentValues row : rows) {
            // getAsLong returns a Long, which is unboxed for the comparison; the first row with a
            // matching id wins.
            if (row.getAsLong("_id") == id) {
                return row;
            }
        }
        return null;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        ContentValues row = row(uri);
        if (row == null) {
            throw new FileNotFoundException(uri.toString());
        }
        // parseMode turns the caller's mode string into flags; "w" includes create and truncate,
        // so writing brings the file into being.
        return ParcelFileDescriptor.open(new File(row.getAsString("_data")), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        // Walking from the end lists the newest insert first.
        for (int i = rows.size() - 1; i >= 0; i--) {
            ContentValues row = rows.get(i);
            File file = new File(row.getAsString("_data"));
            Object[] values = new Object[COLUMNS.length];
            for (int c = 0; c < COLUMNS.length; c++) {
                // The size is read from the file on each query, so it reflects bytes written after
                // the insert.
                values[c] = COLUMNS[c].equals("_size") ? file.length() : row.get(COLUMNS[c]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        ContentValues row = row(uri);
        if (row == null) {
            // An id with no row deletes nothing and reports 0 rows.
            return 0;
        }
        new File(row.getAsString("_data")).delete();
        rows.remove(row);
        // The file is removed before the row, and 1 is returned as the count of deleted rows.
        return 1;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
