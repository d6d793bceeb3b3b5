/*
 * Room DAO that declares the queries on web_search_history: list newest first, insert or replace,
 * restamp by URL, and clear all rows. WebSearchHistoryDaoImpl runs the same SQL.
 */
package com.ixlavan.mudown.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface WebSearchHistoryDao {
    @Query("select * from web_search_history order by createTime desc")
    List<WebSearchHistory> getAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(WebSearchHistory history);

    /**
     * Matches on webUrl rather than id, so every row holding that URL receives the new time.
     */
    @Query("update web_search_history set createTime=:time where webUrl=:webUrl")
    void updateCreateTime(String webUrl,long time);

    @Query("delete from web_search_history")
    void deleteAll();
}
