/*
 * Runs inside Glide's transformation step. It trims a margin off the decoded bitmap, center-crops
 * the result to the target size and rounds its corners, using pooled bitmaps for the crop and
 * rounding. equals, hashCode and updateDiskCacheKey depend only on the pixel radius and margin, so
 * Glide treats two instances built with the same values as one transformation for caching.
 */
package com.ixlavan.mudown.view;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * A Glide transformation that crops the image to the view and rounds its corners; radius and
 * margin are in dp, the margin trimmed from every edge first.
 */
public class RoundCornerTransform extends BitmapTransformation {
    private final int radiusPx;
    private final int marginPx;

    public RoundCornerTransform(Context context, int radius, int margin) {
        float density = context.getResources().getDisplayMetrics().density;
        // Converted once here; at density 3, a 4 dp radius becomes 12 px and a 1 dp margin becomes
        // 3 px.
        this.radiusPx = Math.round(radius * density);
        this.marginPx = Math.round(margin * density);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap source = toTransform;
        // Trimming is skipped when it would leave nothing. For example, a bitmap 100 px wide with
        // a 50 px margin is used untrimmed.
        if (marginPx > 0 && source.getWidth() > 2 * marginPx && source.getHeight() > 2 * marginPx) {
            source = Bitmap.createBitmap(source, marginPx, marginPx,
                    source.getWidth() - 2 * marginPx, source.getHeight() - 2 * marginPx);
        }
        // The margin comes off the source pixels before scaling, so its share of the output grows
        // or shrinks with the scale factor.
        Bitmap cropped = TransformationUtils.centerCrop(pool, source, outWidth, outHeight);
        return TransformationUtils.roundedCorners(pool, cropped, radiusPx);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Both pixel values go into the key, so a different radius or margin yields different
        // cache entries. hashCode uses the same string, so equal objects hash alike.
        messageDigest.update(("RoundCornerTransform" + radiusPx + "_" + marginPx).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundCornerTransform && ((RoundCornerTransform) o).radiusPx == radiusPx
                && ((RoundCornerTransform) o).marginPx == marginPx;
    }

    @Override
    public int hashCode() {
        return ("RoundCornerTransform" + radiusPx + "_" + marginPx).hashCode();
    }
}
