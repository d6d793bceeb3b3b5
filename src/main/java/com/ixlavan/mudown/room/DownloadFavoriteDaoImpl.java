/*
 * Implements DownloadFavoriteDao on a RoomDatabase. The constructor builds one
 * EntityInsertionAdapter that holds the INSERT statement and the field binding; insertFavorite
 * runs it inside a transaction. getFavorite runs a plain SELECT and copies the first row into a
 * new DownloadFavorite.
 */
package com.ixlavan.mudown.room;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings("unchecked")
public final class DownloadFavoriteDaoImpl implements DownloadFavoriteDao {
  /**
   * Shared with the insertion adapter, which prepares its statement against the same database.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DownloadFavorite> __insertionAdapterOfDownloadFavorite;

  public DownloadFavoriteDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDownloadFavorite = new EntityInsertionAdapter<DownloadFavorite>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns the next AUTOINCREMENT value;
        // any other id replaces the row that has it, because of OR REPLACE. The placeholder order
        // must match the bind indexes below.
        return "INSERT OR REPLACE INTO `download_favorite` (`id`,`url`,`name`,`duration`,`resolutionWidth`,`resolutionHeight`,`bandwidth`,`type`,`createTime`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadFavorite value) {
        // Indexes follow the column list above: 1 id, 2 url, 3 name, 4 duration, 5
        // resolutionWidth, 6 resolutionHeight, 7 bandwidth, 8 type, 9 createTime.
        stmt.bindLong(1, value.getId());
        // Strings are checked first because bindString rejects null; a null url is stored as NULL.
        if (value.getUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUrl());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        stmt.bindLong(4, value.getDuration());
        stmt.bindLong(5, value.getResolutionWidth());
        stmt.bindLong(6, value.getResolutionHeight());
        stmt.bindLong(7, value.getBandwidth());
        stmt.bindLong(8, value.getType());
        stmt.bindLong(9, value.getCreateTime());
      }
    };
  }

  @Override
  public long insertFavorite(final DownloadFavorite favorite) {
    // Fails fast if a suspending transaction is active on this database, then opens a transaction
    // of its own for the insert.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id; replacing the row with id 5 returns 5.
      long _result = __insertionAdapterOfDownloadFavorite.insertAndReturnId(favorite);
      // Without this mark, the endTransaction in finally rolls the insert back, which is what
      // happens when the adapter throws.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public DownloadFavorite getFavorite() {
    final String _sql = "select * from download_favorite";
    // Zero bound arguments; the statement is released in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Only the first row is read: an empty table gives null and further rows are ignored. With
      // no ORDER BY, SQLite decides which row comes first.
      if(_cursor.moveToFirst()) {
        return cursorToFavorite(_cursor);
      } else {
        return null;
      }
    } finally {
      // Cursor and statement are freed even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * getColumnIndex returns -1 for a column the cursor lacks, so each field is set only when its
   * column is present. Otherwise it keeps the no-arg constructor's default, 0 or null.
   */
  private DownloadFavorite cursorToFavorite(Cursor cursor) {
    final int columnIndexOrThrow_id = cursor.getColumnIndex("id");
    final int columnIndexOrThrow_url = cursor.getColumnIndex("url");
    final int columnIndexOrThrow_name = cursor.getColumnIndex("name");
    final int columnIndexOrThrow_duration = cursor.getColumnIndex("duration");
    final int columnIndexOrThrow_resolutionWidth = cursor.getColumnIndex("resolutionWidth");
    final int columnIndexOrThrow_resolutionHeight = cursor.getColumnIndex("resolutionHeight");
    final int columnIndexOrThrow_bandwidth = cursor.getColumnIndex("bandwidth");
    final int columnIndexOrThrow_type = cursor.getColumnIndex("type");
    final int columnIndexOrThrow_createTime = cursor.getColumnIndex("createTime");
    {
    	DownloadFavorite tmpDownloadFavorite = new DownloadFavorite();
      if (columnIndexOrThrow_id != -1) {
        final int _tmpId;
        _tmpId = cursor.getInt(columnIndexOrThrow_id);
        tmpDownloadFavorite.setId(_tmpId);
      }
      if (columnIndexOrThrow_url != -1) {
        final String _tmpUrl;
        // getString returns null for a NULL url, matching the nullable TEXT column.
        _tmpUrl = cursor.getString(columnIndexOrThrow_url);
        tmpDownloadFavorite.setUrl(_tmpUrl);
      }
      if (columnIndexOrThrow_name != -1) {
        final String _tmpName;
        _tmpName = cursor.getString(columnIndexOrThrow_name);
        tmpDownloadFavorite.setName(_tmpName);
      }
      if (columnIndexOrThrow_duration != -1) {
        final int _tmpDuration;
        _tmpDuration = cursor.getInt(columnIndexOrThrow_duration);
        tmpDownloadFavorite.setDuration(_tmpDuration);
      }
      if (columnIndexOrThrow_resolutionWidth != -1) {
        final int _tmpResolutionWidth;
        _tmpResolutionWidth = cursor.getInt(columnIndexOrThrow_resolutionWidth);
        tmpDownloadFavorite.setResolutionWidth(_tmpResolutionWidth);
      }
      if (columnIndexOrThrow_resolutionHeight != -1) {
        final int _tmpResolutionHeight;
        _tmpResolutionHeight = cursor.getInt(columnIndexOrThrow_resolutionHeight);
        tmpDownloadFavorite.setResolutionHeight(_tmpResolutionHeight);
      }
      if (columnIndexOrThrow_bandwidth != -1) {
        final int _tmpBandwidth;
        _tmpBandwidth = cursor.getInt(columnIndexOrThrow_bandwidth);
        tmpDownloadFavorite.setBandwidth(_tmpBandwidth);
      }
      if (columnIndexOrThrow_type != -1) {
        final int _tmpType;
        _tmpType = cursor.getInt(columnIndexOrThrow_type);
        tmpDownloadFavorite.setType(_tmpType);
      }
      if (columnIndexOrThrow_createTime != -1) {
        final long _tmpCreateTime;
        // Read as long, so times beyond int range survive.
        _tmpCreateTime = cursor.getLong(columnIndexOrThrow_createTime);
        tmpDownloadFavorite.setCreateTime(_tmpCreateTime);
      }
      return tmpDownloadFavorite;
    }
  }
}
