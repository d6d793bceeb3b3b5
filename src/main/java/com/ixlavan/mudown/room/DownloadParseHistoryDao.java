/*
 * Room queries on download_parse_history: insert with replace, read all rows newest first, delete
 * all or one by id, and change one row's createTime.
 */
package com.ixlavan.mudown.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface DownloadParseHistoryDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertHistory(DownloadParseHistory history);

    @Query("select * from download_parse_history order by createTime desc")
    List<DownloadParseHistory> getAllHistory();

    @Query("delete from download_parse_history")
    void deleteAllHistory();

    @Query("delete from download_parse_history where id=:id")
    void deleteHistoryById(int id);

    /**
     * Changing createTime moves the row in getAllHistory's descending order; an unknown id updates
     * nothing.
     */
    @Query("update download_parse_history set createTime=:time where id=:id")
    void updateCreateTime(int id ,long time);
}
