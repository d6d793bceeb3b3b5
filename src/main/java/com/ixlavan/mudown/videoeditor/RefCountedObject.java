/*
 * Reference counting base: each object starts at one reference, retain adds one, and release
 * removes one. onFinalRelease runs when the count drops to zero. resetRefCount restores the count
 * to 1 when a pool reuses the object.
 */
package com.ixlavan.mudown.videoeditor;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class RefCountedObject implements Releasable {
    private final AtomicInteger refCount = new AtomicInteger();

    public RefCountedObject() {
        refCount.set(1);
    }

    public final void retain() {
        refCount.incrementAndGet();
    }

    public void resetRefCount() {
        refCount.set(1);
    }

    @Override
    public final void release() {
        if (refCount.decrementAndGet() == 0) {
            onFinalRelease();
        }
    }

    protected abstract void onFinalRelease();
}
