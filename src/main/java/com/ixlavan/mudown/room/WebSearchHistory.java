package com.ixlavan.mudown.room;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "web_search_history")
public class WebSearchHistory {
    /**
     * An id of 0 marks an unsaved record. The insert SQL turns 0 into NULL so that SQLite
     * generates the key.
     */
    @NonNull
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    private int id;
    @ColumnInfo(name = "webUrl")
    private String webUrl;
    @ColumnInfo(name = "createTime")
    private long createTime;

    public long getCreateTime() {
        return createTime;
    }

    public int getId() {
        return id;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Compares by URL only. The result is false whenever the other object's URL is null or empty,
     * whatever this object's URL is.
     */
    @Override
    public boolean equals(@Nullable Object obj) {

        if (obj==null)return false;
        WebSearchHistory other=(WebSearchHistory) obj;
        if (!TextUtils.isEmpty(other.getWebUrl()))return other.getWebUrl().equals(this.webUrl);

        return false;
    }

    /**
     * Hashes the same field that equals compares, using 0 for a null URL.
     */
    @Override
    public int hashCode() {
        return webUrl == null ? 0 : webUrl.hashCode();
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public WebSearchHistory() {
    }
    public WebSearchHistory(String webUrl) {
        this.webUrl = webUrl;
    }
}
