/*
 * Something that frees its resources through release(), such as ref-counted objects and
 * ObjectPool.
 */
package com.ixlavan.mudown.videoeditor;

public interface Releasable {
    void release();
}
