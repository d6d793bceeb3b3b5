/*
 * Implements MuDownloadDataBase for Room. createOpenHelper wraps a RoomOpenHelper.Delegate for
 * schema version 2 that creates, drops and checks the three tables. When the file opens, the first
 * hash string passed with it must equal the one createAllTables writes into room_master_table.
 * onOpen stores the database and starts invalidation tracking over the same three tables. The
 * three DAO getters each build one instance at first use. clearAllTables empties every table in
 * one transaction and then compacts the file.
 */
package com.ixlavan.mudown.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MuDownloadDataBase_Impl extends MuDownloadDataBase {
  // Volatile for the double-checked creation in the getters below, so each DAO is built at most
  // once per database object.
  private volatile DownloadParseHistoryDao _downloadParseHistoryDao;

  private volatile DownloadFavoriteDao _downloadFavoriteDao;

  private volatile WebSearchHistoryDao _webSearchHistoryDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 2 is the schema version and matches the version on MuDownloadDataBase.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS leaves existing tables alone; the column types and NOT NULL flags here
        // must match onValidateSchema, or the next open fails validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `download_parse_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `parseUrl` TEXT, `createTime` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `download_favorite` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `url` TEXT, `name` TEXT, `duration` INTEGER NOT NULL, `resolutionWidth` INTEGER NOT NULL, `resolutionHeight` INTEGER NOT NULL, `bandwidth` INTEGER NOT NULL, `type` INTEGER NOT NULL, `createTime` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `web_search_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `webUrl` TEXT, `createTime` INTEGER NOT NULL)");
        // A single fixed row holds the identity hash that RoomOpenHelper reads on later opens.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8a664172f47e772d0138701e2919b3b9')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `download_parse_history`");
        _db.execSQL("DROP TABLE IF EXISTS `download_favorite`");
        _db.execSQL("DROP TABLE IF EXISTS `web_search_history`");
        // mCallbacks holds the callbacks registered when the database was built and is null when
        // there are none.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored and the tracker started before the registered callbacks' onOpen
        // runs.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes full-text-search sync triggers before a migration; none of the three tables is
        // an FTS table.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each Column gives name, type, NOT NULL flag, position in the primary key (1 for id, 0
        // otherwise), default and origin.
        final HashMap<String, TableInfo.Column> _columnsDownloadParseHistory = new HashMap<String, TableInfo.Column>(3);
        _columnsDownloadParseHistory.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadParseHistory.put("parseUrl", new TableInfo.Column("parseUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadParseHistory.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDownloadParseHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDownloadParseHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDownloadParseHistory = new TableInfo("download_parse_history", _columnsDownloadParseHistory, _foreignKeysDownloadParseHistory, _indicesDownloadParseHistory);
        // Reads the table as it exists in the file; equals compares its columns, foreign keys and
        // indices with the expected ones.
        final TableInfo _existingDownloadParseHistory = TableInfo.read(_db, "download_parse_history");
        if (! _infoDownloadParseHistory.equals(_existingDownloadParseHistory)) {
          // A failed result with both descriptions makes RoomOpenHelper fail the open.
          return new RoomOpenHelper.ValidationResult(false, "download_parse_history(com.ixlavan.mudown.room.DownloadParseHistory).\n"
                  + " Expected:\n" + _infoDownloadParseHistory + "\n"
                  + " Found:\n" + _existingDownloadParseHistory);
        }
        // Nine columns; only url and name may be NULL.
        final HashMap<String, TableInfo.Column> _columnsDownloadFavorite = new HashMap<String, TableInfo.Column>(9);
        _columnsDownloadFavorite.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadFavorite.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadFavorite.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadFavorite.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadFavorite.put("resolutionWidth", new TableInfo.Column("resolutionWidth", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadFavorite.put("resolutionHeight", new TableInfo.Column("resolutionHeight", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadFavorite.put("bandwidth", new TableInfo.Column("bandwidth", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadFavorite.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadFavorite.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDownloadFavorite = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDownloadFavorite = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDownloadFavorite = new TableInfo("download_favorite", _columnsDownloadFavorite, _foreignKeysDownloadFavorite, _indicesDownloadFavorite);
        final TableInfo _existingDownloadFavorite = TableInfo.read(_db, "download_favorite");
        if (! _infoDownloadFavorite.equals(_existingDownloadFavorite)) {
          return new RoomOpenHelper.ValidationResult(false, "download_favorite(com.ixlavan.mudown.room.DownloadFavorite).\n"
                  + " Expected:\n" + _infoDownloadFavorite + "\n"
                  + " Found:\n" + _existingDownloadFavorite);
        }
        final HashMap<String, TableInfo.Column> _columnsWebSearchHistory = new HashMap<String, TableInfo.Column>(3);
        _columnsWebSearchHistory.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebSearchHistory.put("webUrl", new TableInfo.Column("webUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebSearchHistory.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWebSearchHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWebSearchHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWebSearchHistory = new TableInfo("web_search_history", _columnsWebSearchHistory, _foreignKeysWebSearchHistory, _indicesWebSearchHistory);
        final TableInfo _existingWebSearchHistory = TableInfo.read(_db, "web_search_history");
        if (! _infoWebSearchHistory.equals(_existingWebSearchHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "web_search_history(com.ixlavan.mudown.room.WebSearchHistory).\n"
                  + " Expected:\n" + _infoWebSearchHistory + "\n"
                  + " Found:\n" + _existingWebSearchHistory);
        }
        // Reached only when all three tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "8a664172f47e772d0138701e2919b3b9", "5459c45a2b249c302e57942cf0475ec9");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables or views exist, so both maps stay empty and only the three table names are
    // watched.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "download_parse_history","download_favorite","web_search_history");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the database allows main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All three deletes run in one transaction, so they take effect together or not at all.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `download_parse_history`");
      _db.execSQL("DELETE FROM `download_favorite`");
      _db.execSQL("DELETE FROM `web_search_history`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Writes the write-ahead log into the main file so VACUUM can shrink it; the result cursor
      // is closed at once because it is not used.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when an outer transaction is
      // still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public DownloadParseHistoryDao getDownloadParseHistoryDao() {
    // Fast path without locking once the DAO exists; the lock on this is shared by all three
    // getters.
    if (_downloadParseHistoryDao != null) {
      return _downloadParseHistoryDao;
    } else {
      synchronized(this) {
        if(_downloadParseHistoryDao == null) {
          _downloadParseHistoryDao = new ParseHistoryDaoImpl(this);
        }
        return _downloadParseHistoryDao;
      }
    }
  }

  @Override
  public DownloadFavoriteDao getDownloadFavoriteDao() {
    if (_downloadFavoriteDao != null) {
      return _downloadFavoriteDao;
    } else {
      synchronized(this) {
        if(_downloadFavoriteDao == null) {
          _downloadFavoriteDao = new DownloadFavoriteDaoImpl(this);
        }
        return _downloadFavoriteDao;
      }
    }
  }

  @Override
  public WebSearchHistoryDao getWebSearchHistoryDao() {
    if (_webSearchHistoryDao != null) {
      return _webSearchHistoryDao;
    } else {
      synchronized(this) {
        if(_webSearchHistoryDao == null) {
          _webSearchHistoryDao = new WebSearchHistoryDaoImpl(this);
        }
        return _webSearchHistoryDao;
      }
    }
  }
}
