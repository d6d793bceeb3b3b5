/*
 * Implements WebSearchHistoryDao directly on Room's support classes for the web_search_history
 * table. Writes go through one reused compiled statement per query, each inside its own
 * transaction. getAll maps each cursor row through readEntity. Every public method first calls
 * assertNotSuspendingTransaction, and each acquired statement or query is released in a finally
 * block even when the SQL throws.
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

public final class WebSearchHistoryDaoImpl implements WebSearchHistoryDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter<WebSearchHistory> insertAdapter;

  private final SharedSQLiteStatement updateTimeStatement;

  private final SharedSQLiteStatement deleteAllStatement;

  public WebSearchHistoryDaoImpl(RoomDatabase database) {
    this.db = database;
    // The nullif(?, 0) on id lets an unsaved record with id 0 get a generated key. A non-zero id
    // replaces the existing row with that key, because of INSERT OR REPLACE.
    this.insertAdapter = new EntityInsertionAdapter<WebSearchHistory>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `web_search_history` (`id`,`webUrl`,`createTime`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WebSearchHistory value) {
        stmt.bindLong(1, value.getId());
        if (value.getWebUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getWebUrl());
        }
        stmt.bindLong(3, value.getCreateTime());
      }
    };
    // Updates by URL, so all rows sharing a URL get the same createTime.
    this.updateTimeStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "update web_search_history set createTime=? where webUrl=?";
        return _query;
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "delete from web_search_history";
        return _query;
      }
    };
  }

  /**
   * Skips columns whose index is -1, so fields missing from the projection keep their defaults of
   * 0 or null.
   */
  private  WebSearchHistory readEntity(Cursor cursor) {
    final int _cursorIndexOfId = cursor.getColumnIndex("id");
    final int _cursorIndexOfWebUrl = cursor.getColumnIndex("webUrl");
    final int _cursorIndexOfCreateTime = cursor.getColumnIndex("createTime");
    final WebSearchHistory _entity = new WebSearchHistory();
    if (_cursorIndexOfId != -1) {
      final int _tmpId;
      _tmpId = cursor.getInt(_cursorIndexOfId);
      _entity.setId(_tmpId);
    }
    if (_cursorIndexOfWebUrl != -1) {
      final String _tmpWebUrl;
      _tmpWebUrl = cursor.getString(_cursorIndexOfWebUrl);
      _entity.setWebUrl(_tmpWebUrl);
    }
    if (_cursorIndexOfCreateTime != -1) {
      final long _tmpCreateTime;
      _tmpCreateTime = cursor.getLong(_cursorIndexOfCreateTime);
      _entity.setCreateTime(_tmpCreateTime);
    }
    return _entity;
  }

  @Override
  public List<WebSearchHistory> getAll() {
    // Sorts by createTime descending, so the most recently stamped URL comes first. Ties keep
    // whatever order SQLite returns.
    final String _sql = "select * from web_search_history order by createTime desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final List<WebSearchHistory> _result = new ArrayList<WebSearchHistory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WebSearchHistory _item;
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
  public void updateCreateTime(final String webUrl, final long time) {
    db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updateTimeStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, time);
    _argIndex = 2;
    // A null URL is bound as SQL NULL. Because webUrl=NULL is never true in SQL, a null URL
    // updates no rows.
    if (webUrl == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, webUrl);
    }
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      updateTimeStatement.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
    db.beginTransaction();
    try {
      // Deletes every row inside the transaction. It is committed only after
      // setTransactionSuccessful.
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      deleteAllStatement.release(_stmt);
    }
  }

  @Override
  public long insert(final WebSearchHistory history) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // Returns the row id from the insert. For example, a new record with id 0 comes back with
      // the key SQLite generated for it.
      long _result = insertAdapter.insertAndReturnId(history);
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
    }
  }
}
