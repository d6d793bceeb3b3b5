/*
 * Room entity for download_parse_history, holding an auto-assigned id, the parsed URL text and a
 * long createTime.
 */
package com.ixlavan.mudown.room;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "download_parse_history")
public class DownloadParseHistory {
    @NonNull
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    private int id;

    @ColumnInfo(name = "parseUrl")
    private String parseUrl;

    @ColumnInfo(name = "createTime")
    private long createTime;

    public DownloadParseHistory() {
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getId() {
        return id;
    }

    public String getParseUrl() {
        return parseUrl;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setParseUrl(String parseUrl) {
        this.parseUrl = parseUrl;
    }

    /**
     * Sets only the URL; id stays 0, so an insert lets SQLite assign it, and createTime stays 0
     * until set.
     */
    public DownloadParseHistory(String parseUrl) {
        this.parseUrl = parseUrl;
    }
}
