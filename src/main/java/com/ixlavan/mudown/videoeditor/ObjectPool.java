/*
 * Synchronized pool that hands out objects from a free list and asks its allocator to reuse or
 * create them. A positive limit caps how many new objects acquire may create, and -1 means no cap.
 * Once the cap is used up, acquire returns null until something is recycled. The listener is told
 * when an object returns to an exhausted, empty pool. release frees idle objects through the
 * allocator.
 */
package com.ixlavan.mudown.videoeditor;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Pools objects.
 */
public class ObjectPool<T> implements Recycler<T>, Releasable {

    public interface PoolListener {
        void onObjectReturned(ObjectPool<?> pool);
    }

    private final ObjectAllocator<T> allocator;
    private final ArrayList<T> freeList = new ArrayList<>();
    private final PoolListener listener;
    private int limit;

    public ObjectPool(ObjectAllocator<T> allocator) {
        this(allocator, null, -1);
    }

    public ObjectPool(ObjectAllocator<T> allocator, PoolListener listener, int limit) {
        this.allocator = allocator;
        this.listener = listener;
        this.limit = limit;
    }

    public void recycle(T object) {
        boolean notify;
        synchronized (this) {
            // the pool was exhausted: tell the listener an object is available again
            notify = limit == 0 && freeList.isEmpty();
            freeList.add(object);
        }
        if (notify && listener != null) {
            listener.onObjectReturned(this);
        }
    }

    public synchronized T acquire() {
        if (!freeList.isEmpty()) {
            return allocator.obtain(this, freeList.remove(freeList.size() - 1));
        }
        // Example: limit 2 lets two creations bring it to 0; a third acquire with an empty free
        // list then returns null until recycle adds an object.
        if (limit == 0) {
            return null;
        }
        if (limit > 0) {
            limit--;
        }
        return allocator.obtain(this, null);
    }

    public ObjectAllocator<T> getAllocator() {
        return allocator;
    }

    public synchronized void release() {
        Iterator<T> it = freeList.iterator();
        while (it.hasNext()) {
            allocator.release(it.next());
        }
    }
}
