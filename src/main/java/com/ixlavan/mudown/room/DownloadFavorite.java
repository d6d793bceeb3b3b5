/*
 * Room entity for download_favorite: a URL and name plus integer duration, resolution, bandwidth
 * and type, and a long createTime, all reached through getters and setters.
 * DownloadFavoriteDaoImpl binds these fields by getter on insert and fills a new instance through
 * the setters when reading.
 */
package com.ixlavan.mudown.room;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

@Entity(tableName = "download_favorite")
public class DownloadFavorite {
    /**
     * An id of 0 means "not yet stored"; the insert binds it through nullif(?, 0), so SQLite
     * assigns the next value.
     */
    @NonNull
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    private int id;

    /**
     * url and name are the only columns that may hold NULL; the int and long fields map to NOT
     * NULL INTEGER columns in MuDownloadDataBase_Impl.
     */
    @ColumnInfo(name = "url")
    private String url;

    @ColumnInfo(name = "name")
    private String name;

    @ColumnInfo(name = "duration")
    private int duration;

    @ColumnInfo(name = "resolutionWidth")
    private int resolutionWidth;

    @ColumnInfo(name = "resolutionHeight")
    private int resolutionHeight;

    @ColumnInfo(name = "bandwidth")
    private int bandwidth;

    @ColumnInfo(name = "type")
    private int type;

    @ColumnInfo(name = "createTime")
    private long createTime;

    /**
     * Used when reading rows; fields whose column is absent from the cursor keep their Java
     * defaults, 0 or null.
     */
    public DownloadFavorite() {
    }

    public int getBandwidth() {
        return bandwidth;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getDuration() {
        return duration;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getResolutionHeight() {
        return resolutionHeight;
    }

    public int getResolutionWidth() {
        return resolutionWidth;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setBandwidth(int bandwidth) {
        this.bandwidth = bandwidth;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setResolutionHeight(int resolutionHeight) {
        this.resolutionHeight = resolutionHeight;
    }

    public void setResolutionWidth(int resolutionWidth) {
        this.resolutionWidth = resolutionWidth;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Ignore
    public DownloadFavorite(int id) {
        this.id = id;
    }
}
