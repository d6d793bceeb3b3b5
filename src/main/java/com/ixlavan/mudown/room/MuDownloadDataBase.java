/*
 * Declares the Room database over three entities at schema version 2, with one abstract accessor
 * per DAO; MuDownloadDataBase_Impl supplies them. No schema file is exported.
 */
package com.ixlavan.mudown.room;

import androidx.room.Database;
import androidx.room.RoomDatabase;

@Database(entities = {DownloadParseHistory.class, DownloadFavorite.class, WebSearchHistory.class} , version = 2,exportSchema = false)
public abstract class MuDownloadDataBase extends RoomDatabase {
    public abstract DownloadParseHistoryDao getDownloadParseHistoryDao();
    public abstract DownloadFavoriteDao getDownloadFavoriteDao();
    public abstract WebSearchHistoryDao getWebSearchHistoryDao();
}
