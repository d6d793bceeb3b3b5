/*
 * Allocator that an ObjectPool uses for fixed-size BitmapRef objects. obtain either reuses a
 * pooled one after resetting its reference count to 1, or creates a new ARGB_8888 bitmap of the
 * set width and height. release recycles the underlying Bitmap.
 */
package com.ixlavan.mudown.videoeditor;

public class BitmapAllocator implements ObjectAllocator<BitmapRef> {
    private final int height;
    private final int width;

    public BitmapAllocator(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public BitmapRef obtain(Recycler<BitmapRef> recycler, BitmapRef reused) {
        if (reused != null) {
            reused.resetRefCount();
            return reused;
        }
        return new BitmapRef(recycler, width, height);
    }

    public void onPooled(BitmapRef object) {
    }

    public void release(BitmapRef object) {
        object.getBitmap().recycle();
    }
}
