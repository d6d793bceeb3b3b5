/*
 * Builds one Room database file, mu_down.db, and hands out its DAOs. getInstance keeps a single
 * static manager, so callers share the same MuDownloadDataBase. The builder lets queries run on
 * the main thread and registers two schema migrations, which Room applies in order when it opens
 * an older file.
 */
package com.ixlavan.mudown.room;

import android.content.Context;

import androidx.room.Room;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class MuDatabaseManager {
    private final String dbName="mu_down.db";
    private MuDownloadDataBase database;
    private static MuDatabaseManager instance;
    /**
     * Creates the shared manager lazily on the first call. Later calls ignore their context
     * argument and return that first instance.
     */
    public static MuDatabaseManager getInstance(Context context){
        if (instance==null){
            instance=new MuDatabaseManager(context);
        }
        return  instance;
    }
    /**
     * The constructor is public, so a caller can also build a separate manager, and with it a
     * separate database object, outside getInstance.
     */
    public MuDatabaseManager(Context context){
        database= Room.databaseBuilder(context,MuDownloadDataBase.class,dbName)
                .allowMainThreadQueries()//允许主线程查询
                .addMigrations(migration1To2, migration2To3)
                .build();
    }
    public DownloadFavoriteDao getDownloadDao(){
        return database.getDownloadFavoriteDao();
    }
    public DownloadParseHistoryDao getParseHistoryDao(){
        return database.getDownloadParseHistoryDao();
    }

    public MuDownloadDataBase getDatabase() {
        return database;
    }

    public WebSearchHistoryDao getWebSearchHistoryDao(){
        return database.getWebSearchHistoryDao();
    }
    /**
     * Upgrading from version 1 creates web_search_history if it is absent, then copies every row
     * into the NOT NULL copy, mapping a null createTime to 0. For example, a row (5, url, NULL)
     * becomes (5, url, 0).
     */
    private static final Migration migration1To2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS web_search_history " +
                    "(id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "webUrl TEXT," +
                    "createTime INTEGER DEFAULT 0)");
            // Room checks the migrated table against WebSearchHistory, whose id and createTime are
            // NOT NULL, so the table is rebuilt with those constraints and keeps its rows.
            database.execSQL("CREATE TABLE web_search_history_new (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, webUrl TEXT, createTime INTEGER NOT NULL)");
            database.execSQL("INSERT INTO web_search_history_new SELECT id, webUrl, IFNULL(createTime, 0) FROM web_search_history");
            database.execSQL("DROP TABLE web_search_history");
            database.execSQL("ALTER TABLE web_search_history_new RENAME TO web_search_history");
        }
    };
    /**
     * Runs no statements, so a version-2 file moves to version 3 with its tables unchanged.
     */
    private static final Migration migration2To3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
        }
    };
}
