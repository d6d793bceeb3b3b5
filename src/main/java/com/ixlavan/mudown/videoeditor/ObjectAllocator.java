/*
 * Strategy an ObjectPool calls to create or reuse objects and to free the idle ones when the pool
 * is released.
 */
package com.ixlavan.mudown.videoeditor;

public interface ObjectAllocator<T> {
    T obtain(Recycler<T> recycler, T reused);

    void onPooled(T object);

    void release(T object);
}
