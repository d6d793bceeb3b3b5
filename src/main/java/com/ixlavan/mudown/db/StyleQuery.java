/*
 * Looks up one CSS string by id in the style table of the given database. It returns an empty
 * string when no row matches or the query throws, and the cursor is closed either way.
 */
package com.ixlavan.mudown.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import analytics.Analytics;

public abstract class StyleQuery {
    private static final String STYLE_TABLE = "style";

    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_CSS = "css";

    public static String loadStyleCss(SQLiteDatabase database, int id) {
        Cursor c = null;
        String style = "";
        try {
            // The id is an int, so concatenating it into the selection needs no quoting. If
            // several rows match, only the first is read.
            String select = COLUMN_ID + "=" + id;
            String[] columns = {COLUMN_CSS};
            c = database.query(STYLE_TABLE, columns, select, null, null, null, null);
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                style = c.getString(c.getColumnIndex(COLUMN_CSS));
            }
        } catch (Exception e) {
            StackTraceElement thisMethodStackTrace = new Throwable().getStackTrace()[0];
            String where = thisMethodStackTrace.getFileName() + ":" + thisMethodStackTrace.getLineNumber();
            Analytics.reportError(where, e.toString());
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return style;
    }
}
