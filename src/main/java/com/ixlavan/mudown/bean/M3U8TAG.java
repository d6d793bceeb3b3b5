/*
 * Names three M3U8 tag strings as constants, including the #EXTM3U header.
 */
package com.ixlavan.mudown.bean;

public class M3U8TAG {
    public static final String EXTM3U = "#EXTM3U";
    public static final String EXTINF = "#EXTINF";
    public static final String EXT_X_KEY = "#EXT-X-KEY";
}
