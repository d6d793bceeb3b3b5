/*
 * Reports database corruption to analytics without blocking the caller. When SQLite signals
 * corruption, a new thread computes a CRC32 of the database file and sends an event carrying the
 * file path, the checksum and the device model.
 */
package com.ixlavan.mudown.db;

import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import analytics.Analytics;
import com.ixlavan.mudown.utils.AppConfig;

import java.io.File;
import java.io.FileInputStream;
import java.util.zip.CRC32;

public class CorruptionHandler implements DatabaseErrorHandler {
    @Override
    public void onCorruption(SQLiteDatabase dbObj) {
        String path = dbObj.getPath();
        new CorruptionReporter(path).start();
    }

    private class CorruptionReporter extends Thread {
        private String path;

        public CorruptionReporter(String path) {
            this.path = path;
        }

        /**
         * Reads the file in 32 KiB chunks. If the file can't be read, it reports the error and
         * returns 0.
         */
        public long computeCrc(String dbPath) {
            CRC32 crc = new CRC32();
            try {
                byte[] bytes = new byte[32 * 1024];
                FileInputStream fs = new FileInputStream(dbPath);
                int l;
                while ((l = fs.read(bytes, 0, bytes.length)) != -1) {
                    crc.update(bytes, 0, l);
                }
                fs.close();
            } catch (Exception e) {
                // Frame 0 of a fresh Throwable is this method, which gives the file name and line
                // used to tag the error report.
                StackTraceElement thisMethodStackTrace = new Throwable().getStackTrace()[0];
                String where = thisMethodStackTrace.getFileName() + ":" + thisMethodStackTrace.getLineNumber();
                Analytics.reportError(where, e.toString());

                return 0;
            }

            return crc.getValue();
        }

        @Override
        public void run() {
            super.run();

            // Stays -1 when the file is missing, so the event tells a missing file apart from an
            // unreadable one, which computeCrc reports as 0.
            long crc = -1;
            File dbFile = new File(path);
            if (dbFile.exists()) {
                crc = computeCrc(path);
            }

            String csm = path + "(CRC32: " + crc + ")(" + Build.MODEL + ")";
            Analytics.trackEventWithParam(AppConfig.context, "database_corruption3",
                    "database_corruption_key", csm);
        }
    }
}
