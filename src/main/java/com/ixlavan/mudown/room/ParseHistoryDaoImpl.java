/*
 * Implements DownloadParseHistoryDao directly on Room's support classes and reads and writes the
 * download_parse_history table (id, parseUrl, createTime). Each write reuses one compiled
 * statement per query through SharedSQLiteStatement and wraps the work in its own transaction.
 * Reads map cursor rows through readEntity. Every public method first calls
 * assertNotSuspendingTransaction. Each acquired statement or query object is released in a finally
 * block, so it goes back to Room even when the SQL throws.
 */
package com.ixlavan.mudown.room;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class ParseHistoryDaoImpl implements DownloadParseHistoryDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter<DownloadParseHistory> insertAdapter;

  private final SharedSQLiteStatement updateTimeStatement;

  private final SharedSQLiteStatement deleteByIdStatement;

  private final SharedSQLiteStatement deleteAllStatement;

  public ParseHistoryDaoImpl(RoomDatabase database) {
    this.db = database;
    // The nullif(?, 0) on id turns an id of 0 into NULL, so SQLite assigns a fresh key. A non-zero
    // id instead replaces the row that already holds that key, because of INSERT OR REPLACE.
    this.insertAdapter = new EntityInsertionAdapter<DownloadParseHistory>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `download_parse_history` (`id`,`parseUrl`,`createTime`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadParseHistory value) {
        stmt.bindLong(1, value.getId());
        // A null URL is bound as SQL NULL, because bindString cannot take null.
        if (value.getParseUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getParseUrl());
        }
        stmt.bindLong(3, value.getCreateTime());
      }
    };
    // Each SharedSQLiteStatement compiles its SQL once and hands the same statement to later
    // callers. Every acquire is therefore paired with a release in a finally block.
    this.updateTimeStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "update download_parse_history set createTime=? where id=?";
        return _query;
      }
    };
    this.deleteByIdStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "delete from download_parse_history where id=?";
        return _query;
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "delete from download_parse_history";
        return _query;
      }
    };
  }

  /**
   * Looks up columns by name and skips any that return -1. A projection that lacks a column leaves
   * that field at its Java default, 0 or null.
   */
  private  DownloadParseHistory readEntity(Cursor cursor) {
    final int _cursorIndexOfId = cursor.getColumnIndex("id");
    final int _cursorIndexOfParseUrl = cursor.getColumnIndex("parseUrl");
    final int _cursorIndexOfCreateTime = cursor.getColumnIndex("createTime");
    final DownloadParseHistory _entity = new DownloadParseHistory();
    if (_cursorIndexOfId != -1) {
      final int _tmpId;
      _tmpId = cursor.getInt(_cursorIndexOfId);
      _entity.setId(_tmpId);
    }
    if (_cursorIndexOfParseUrl != -1) {
      final String _tmpParseUrl;
      _tmpParseUrl = cursor.getString(_cursorIndexOfParseUrl);
      _entity.setParseUrl(_tmpParseUrl);
    }
    if (_cursorIndexOfCreateTime != -1) {
      final long _tmpCreateTime;
      _tmpCreateTime = cursor.getLong(_cursorIndexOfCreateTime);
      _entity.setCreateTime(_tmpCreateTime);
    }
    return _entity;
  }

  @Override
  public List<DownloadParseHistory> getAllHistory() {
    final String _sql = "select * from download_parse_history order by createTime desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    db.assertNotSuspendingTransaction();
    // The false argument tells DBUtil not to copy the cursor into memory. The cursor is read
    // directly and closed in the finally block.
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      // The list is sized from the row count. An empty table yields an empty list rather than
      // null.
      final List<DownloadParseHistory> _result = new ArrayList<DownloadParseHistory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DownloadParseHistory _item;
        _item = readEntity(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long insertHistory(final DownloadParseHistory history) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // Returns the row id SQLite reports for the insert. For example, history with id 0 gets a
      // newly generated id, and that number is returned.
      long _result = insertAdapter.insertAndReturnId(history);
      // Without this call, endTransaction would roll the insert back.
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void deleteAllHistory() {
    db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
    db.beginTransaction();
    try {
      // Removes every row. Table structure and the autoincrement sequence table are left as they
      // are.
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      deleteAllStatement.release(_stmt);
    }
  }

  @Override
  public void deleteHistoryById(final int id) {
    db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteByIdStatement.acquire();
    int _argIndex = 1;
    // The single placeholder is the id. A missing id deletes nothing.
    _stmt.bindLong(_argIndex, id);
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      deleteByIdStatement.release(_stmt);
    }
  }

  @Override
  public void updateCreateTime(final int id, final long time) {
    db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updateTimeStatement.acquire();
    int _argIndex = 1;
    // Binding follows placeholder order in the SQL: time is parameter 1 and id is parameter 2.
    _stmt.bindLong(_argIndex, time);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      updateTimeStatement.release(_stmt);
    }
  }
}
