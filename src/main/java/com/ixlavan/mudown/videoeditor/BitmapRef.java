/*
 * Reference-counted holder of one Bitmap. When its count reaches zero, a pooled instance is handed
 * back to its recycler with the bitmap kept for reuse. An instance wrapping an outside bitmap has
 * no recycler and recycles that bitmap instead.
 */
package com.ixlavan.mudown.videoeditor;

import android.graphics.Bitmap;

public class BitmapRef extends PooledRef<BitmapRef> {
    private final Bitmap bitmap;

    public BitmapRef(Recycler<BitmapRef> recycler, int width, int height) {
        super(recycler);
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    public BitmapRef(Bitmap bitmap) {
        super(null);
        this.bitmap = bitmap;
    }

    protected void onFinalRelease() {
        if (recycler != null) {
            recycler.recycle(this);
            return;
        }
        bitmap.recycle();
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }
}
