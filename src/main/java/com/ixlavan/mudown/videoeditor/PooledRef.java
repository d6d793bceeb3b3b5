/*
 * Reference-counted base that keeps the Recycler it came from, so a subclass such as BitmapRef can
 * return itself to that pool on final release.
 */
package com.ixlavan.mudown.videoeditor;

public abstract class PooledRef<T> extends RefCountedObject{
    protected final Recycler<T> recycler;

    public PooledRef(Recycler<T> recycler) {
        this.recycler = recycler;
    }

    protected abstract void onFinalRelease();
}
