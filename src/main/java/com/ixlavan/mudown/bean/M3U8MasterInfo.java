/*
 * Holds one variant's name, duration, width, height, bandwidth and uri, and implements Parcelable
 * so an instance can be written to an Android Parcel. writeToParcel writes the four ints and then
 * the two strings. CREATOR.createFromParcel reads them back in the same order into a new instance,
 * setting the fields directly rather than through the setters.
 */
package com.ixlavan.mudown.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class M3U8MasterInfo implements Parcelable {
    private String name;
    /**
     * No unit is fixed here. All four ints default to 0 and accept any value, including negatives.
     */
    private int duration;
    private int resolutionWidth;
    private int resolutionHeight;
    private int bandwidth;
    private String uri;

    public int getBandwidth() {
        return bandwidth;
    }

    public int getDuration() {
        return duration;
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

    public String getUri() {
        return uri;
    }

    public void setBandwidth(int bandwidth) {
        this.bandwidth = bandwidth;
    }

    public void setDuration(int duration) {
        this.duration = duration;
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

    public void setUri(String uri) {
        this.uri = uri;
    }

    /**
     * Prints every field, with name and uri in single quotes, so an unset string shows as 'null'.
     */
    @Override
    public String toString() {
        return "M3U8MasterInfo{" +
                "name='" + name + '\'' +
                ", duration=" + duration +
                ", resolutionWidth=" + resolutionWidth +
                ", resolutionHeight=" + resolutionHeight +
                ", bandwidth=" + bandwidth +
                ", uri='" + uri + '\'' +
                '}';
    }

    /**
     * Returning zero means the parcel holds no file descriptors or other special objects that
     * would need flags.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order must match createFromParcel exactly: duration, width, height, bandwidth, name,
     * then uri. Parcel values carry no names, so a reorder on one side silently shifts every later
     * field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.duration);
        dest.writeInt(this.resolutionWidth);
        dest.writeInt(this.resolutionHeight);
        dest.writeInt(this.bandwidth);
        dest.writeString(this.name);
        dest.writeString(this.uri);
    }

    /**
     * Android finds this field by the exact name CREATOR when unparcelling, so it must stay
     * public, static and named as it is.
     */
    public static final Creator<M3U8MasterInfo> CREATOR = new Creator<M3U8MasterInfo>() {
        @Override
        public M3U8MasterInfo createFromParcel(Parcel source) {
            M3U8MasterInfo m3U8MasterInfo = new M3U8MasterInfo();
            m3U8MasterInfo.duration = source.readInt();
            m3U8MasterInfo.resolutionWidth = source.readInt();
            m3U8MasterInfo.resolutionHeight = source.readInt();
            m3U8MasterInfo.bandwidth = source.readInt();
            m3U8MasterInfo.name = source.readString();
            m3U8MasterInfo.uri = source.readString();
            return m3U8MasterInfo;
        }

        @Override
        public M3U8MasterInfo[] newArray(int size) {
            return new M3U8MasterInfo[size];
        }
    };
}
