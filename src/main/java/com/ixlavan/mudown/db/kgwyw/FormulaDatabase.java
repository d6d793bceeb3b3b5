/*
 * Gives lazy, read-only access to the kgwyw.db SQLite file kept in a dict folder under the app
 * root. getInstance creates the singleton and the folder. The database itself opens on first use
 * through open, which getVersion and getTags call and which reports failure by returning false
 * instead of throwing. An open database stays open until close resets it, and the next query then
 * reopens it. Corruption found while it is open goes to CorruptionHandler.
 */
package com.ixlavan.mudown.db.kgwyw;

import android.database.sqlite.SQLiteDatabase;

import analytics.Analytics;
import com.ixlavan.mudown.db.CorruptionHandler;
import com.ixlavan.mudown.utils.AppConfig;
import com.ixlavan.mudown.utils.DebugUtils;
import com.ixlavan.mudown.utils.FileCrc;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FormulaDatabase {
    public static final int VERSION_1 = 1;

    public static final int VERSION_LATEST = VERSION_1;

    private static final String DB_NAME = "kgwyw.db";

    private static FormulaDatabase instance;

    private SQLiteDatabase database;
    private boolean opened;
    private int version;

    public static FormulaDatabase getInstance() {
        if (instance == null) {
            instance = new FormulaDatabase();

            // The folder is made only when the singleton is first created, and the database file
            // is not created here, so open fails until that file exists.
            String dictDir = AppConfig.rootDir + "dict/";
            File f = new File(dictDir);
            if (!f.exists()) {
                f.mkdirs();
            }
        }

        return instance;
    }

    /**
     * Synchronized so that concurrent worker threads open the file at most once. It returns true
     * at once when already open. It returns false when the file is missing or opening throws,
     * leaving opened false so a later call tries again.
     */
    private synchronized boolean open() {
        if (opened) {
            return true;
        }

        String dbFileName = getDictDir() + DB_NAME;
        File file = new File(dbFileName);

        if (!file.exists()) {
            return false;
        }

        try {
            // The file is opened read-only, and its stored user version is read once and cached in
            // version.
            database = SQLiteDatabase.openDatabase(dbFileName, null,
                    SQLiteDatabase.OPEN_READONLY, new CorruptionHandler());
            version = database.getVersion();
        } catch (Exception e) {
            StackTraceElement thisMethodStackTrace = new Throwable().getStackTrace()[0];
            String where = thisMethodStackTrace.getFileName() + ":" + thisMethodStackTrace.getLineNumber();
            Analytics.reportError(where, e.toString());

            return false;
        }

        opened = true;

        return true;
    }

    public long getFileCrc() {
        String dbFileName = getDictDir() + DB_NAME;
        return FileCrc.getFileCrc32(dbFileName);
    }

    public String getDbName() {
        return DB_NAME;
    }

    public String getDictDir() {
        return AppConfig.rootDir + "dict/";
    }

    public int getVersion() {
        boolean opened = open();
        // Returns 0 when the file is missing or fails to open, so callers can't tell that case
        // from a database whose stored version really is 0.
        if (opened == false) {
            return 0;
        }
        return version;
    }

    public boolean exists() {
        String dbFileName = getDictDir() + DB_NAME;
        File file = new File(dbFileName);
        return file.exists();
    }

    /**
     * A missing file returns false after the assertion, so callers must check exists themselves.
     * An existing file that won't open reports version 0, which is below VERSION_LATEST (1), so it
     * counts as needing an update.
     */
    public boolean needsUpdate() {
        if (exists() == false) {
            DebugUtils.assertUnreachableMessage("FormulaDatabase is not Exist");
            return false;
        }

        int version = FormulaDatabase.getInstance().getVersion();
        return version < VERSION_LATEST;
    }

    public List<WywTagTable.WywTag> getTags(long flag) {
        boolean opened = open();
        if (opened == false) {
            // An unavailable database yields an empty list rather than null, so WywTagDatabase can
            // post the result straight back.
            return new ArrayList<WywTagTable.WywTag>();
        }
        return WywTagTable.queryTags(database, flag);
    }

    public synchronized void close() {
        if (database != null) {
            database.close();
            database = null;
        }
        opened = false;
    }
}
