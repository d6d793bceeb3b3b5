/*
 * Takes back an object whose last reference was released; ObjectPool implements it by adding the
 * object to its free list.
 */
package com.ixlavan.mudown.videoeditor;

public interface Recycler<T> {
    void recycle(T object);
}
