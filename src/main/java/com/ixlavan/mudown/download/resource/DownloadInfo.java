/*
 * Mutable state for one download, passed by reference through every listener callback.
 */
package com.ixlavan.mudown.download.resource;

public class DownloadInfo {

    // 下载链接
    public String url;

    // 已下载的字节
    public int downloadedSize;

    // 下载路径
    public String downloadPath;

    // 最终文件路径
    public String finalPath;

    // 是否暂停下载
    public boolean cancelled;

}
