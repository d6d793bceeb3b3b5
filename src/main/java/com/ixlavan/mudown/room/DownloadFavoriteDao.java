/*
 * Room access to download_favorite: one insert that replaces a row with the same id, and one read
 * that yields a single row or null when the table is empty.
 */
package com.ixlavan.mudown.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

@Dao
public interface DownloadFavoriteDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertFavorite(DownloadFavorite favorite);

    @Query("select * from download_favorite")
    DownloadFavorite getFavorite();

}
