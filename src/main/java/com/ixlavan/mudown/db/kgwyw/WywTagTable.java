/*
 * Maps rows of the wyw_tag table to WywTag objects, reading only the columns a bit flag selects.
 * columnsFor turns the flag into an ordered column list. queryTags uses that list as the
 * projection and walks the cursor, and readRow fills from each row only the fields whose columns
 * were requested. queryTags always adds the id column, so every tag it returns carries its row id.
 */
package com.ixlavan.mudown.db.kgwyw;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import analytics.Analytics;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class WywTagTable {
    public static final long FLAG_ID = 0x0000001;
    public static final long FLAG_TAG_ID = 0x0000002;
    public static final long FLAG_PARENT_TAG_ID = 0x0000004;

    public static final long FLAG_NAME = 0x0000008;
    public static final long FLAG_INTRODUCTION = 0x0000010;

    public static final long FLAG_AUTHOR = 0x0000020;
    public static final long FLAG_CHAODAI = 0x0000040;

    /**
     * Covers the seven defined bits (0x7F) plus nine more that match no column, and columnsFor
     * ignores those extra bits.
     */
    public static final long FLAG_ALL = 0x000FFFF;

    public static class WywTag {
        public int id;
        public int tagId;
        public int parentTagId;
        public String name;
        public String introduction;
        public String author;
        public String chaodai;
    }

    private static final String TABLE_NAME = "wyw_tag";

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_TAG_ID = "tagId";
    public static final String COLUMN_PARENT_TAG_ID = "parentTagId";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_INTRODUCTION = "introduction";
    public static final String COLUMN_AUTHOR = "author";
    public static final String COLUMN_CHAODAI = "chaodai";

    /**
     * Checks the bits in a fixed order, so the projection order is always id, tagId, parentTagId,
     * name, introduction, author, chaodai, minus any columns not requested. A flag of 0 gives an
     * empty list.
     */
    private static List<String> columnsFor(long flag) {
        List<String> columns = new LinkedList<String>();
        if ((flag & FLAG_ID) != 0) {
            columns.add(COLUMN_ID);
        }

        if ((flag & FLAG_TAG_ID) != 0) {
            columns.add(COLUMN_TAG_ID);
        }

        if ((flag & FLAG_PARENT_TAG_ID) != 0) {
            columns.add(COLUMN_PARENT_TAG_ID);
        }

        if ((flag & FLAG_NAME) != 0) {
            columns.add(COLUMN_NAME);
        }

        if ((flag & FLAG_INTRODUCTION) != 0) {
            columns.add(COLUMN_INTRODUCTION);
        }

        if ((flag & FLAG_AUTHOR) != 0) {
            columns.add(COLUMN_AUTHOR);
        }

        if ((flag & FLAG_CHAODAI) != 0) {
            columns.add(COLUMN_CHAODAI);
        }

        return columns;
    }

    /**
     * Fields whose columns are not in the list keep their defaults, 0 for ints and null for
     * strings. getColumnIndex finds each column by name, so the projection order doesn't matter
     * here.
     */
    private static WywTag readRow(List<String> columns, Cursor c) {
        WywTag row = new WywTag();
        if (columns.contains(COLUMN_ID)) {
            row.id = c.getInt(c.getColumnIndex(COLUMN_ID));
        }

        if (columns.contains(COLUMN_TAG_ID)) {
            row.tagId = c.getInt(c.getColumnIndex(COLUMN_TAG_ID));
        }

        if (columns.contains(COLUMN_PARENT_TAG_ID)) {
            row.parentTagId = c.getInt(c.getColumnIndex(COLUMN_PARENT_TAG_ID));
        }

        if (columns.contains(COLUMN_NAME)) {
            row.name = c.getString(c.getColumnIndex(COLUMN_NAME));
        }

        if (columns.contains(COLUMN_INTRODUCTION)) {
            row.introduction = c.getString(c.getColumnIndex(COLUMN_INTRODUCTION));
        }

        if (columns.contains(COLUMN_AUTHOR)) {
            row.author = c.getString(c.getColumnIndex(COLUMN_AUTHOR));
        }

        if (columns.contains(COLUMN_CHAODAI)) {
            row.chaodai = c.getString(c.getColumnIndex(COLUMN_CHAODAI));
        }

        return row;
    }

    static List<WywTag> queryTags(SQLiteDatabase database, long flag) {
        Cursor c = null;
        List<WywTag> rows = new ArrayList<WywTag>();

        // For example, flag 0x0A (tagId and name) becomes 0x0B, which gives the columns id, tagId
        // and name. FLAG_ALL is unchanged by this step.
        flag |= FLAG_ID;  // Ensure the Id is retrieved
        List<String> columns = columnsFor(flag);

        try {
            c = database.query(TABLE_NAME, columns.toArray(new String[0]), null, null, null, null, null);
            // When there are no rows, the empty list made above is kept, so the result is never
            // null.
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                rows = new ArrayList<WywTag>(c.getCount());

                do {
                    rows.add(readRow(columns, c));
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            // If reading fails partway through, the error is reported and the rows read so far are
            // still returned.
            StackTraceElement thisMethodStackTrace = new Throwable().getStackTrace()[0];
            String where = thisMethodStackTrace.getFileName() + ":" + thisMethodStackTrace.getLineNumber();
            Analytics.reportError(where, e.toString());
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return rows;
    }
}
