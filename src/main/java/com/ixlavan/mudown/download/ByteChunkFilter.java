/*
 * Contract for turning a slice of a byte array into a returned byte array.
 */
package com.ixlavan.mudown.download;

public interface ByteChunkFilter {
    byte[] transform(byte[] data, int offset, int length);
}
