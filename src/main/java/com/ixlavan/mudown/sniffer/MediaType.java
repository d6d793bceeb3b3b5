/*
 * Lists four media kinds, each holding a fixed integer code that getValue() returns.
 */
package com.ixlavan.mudown.sniffer;

public enum MediaType {
    UNKNOWN(0),
    M3U8(1),
    MP4(2),
    MP3(3);

    private int value;

    private MediaType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
