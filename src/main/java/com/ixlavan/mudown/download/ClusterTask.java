/*
 * Holds one playlist's URL, its md5, the save name, the map URL and the segment download items.
 */
package com.ixlavan.mudown.download;

import java.util.ArrayList;

public class ClusterTask {
    public String playlistUrl;
    public String playlistUrlMd5;
    public String saveName;
    public String extXMap; // 从m3u8解析到的第一个extXMap
    public ArrayList<DownloadItem> segments = new ArrayList<>();
}
