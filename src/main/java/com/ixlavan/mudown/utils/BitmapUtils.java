/*
 * Shrinks bitmaps for storage or upload, either by JPEG quality or by pixel dimensions.
 * compressToMaxSize first tries full quality and, if the result is above the KB limit, steps
 * quality down until it fits or the quality runs out, optionally recycling the source afterwards.
 * scaleToMaxSide cuts the longer side down to a limit, keeping the aspect ratio, and hands the
 * matrix transform to scaleBitmap.
 */
package com.ixlavan.mudown.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {
    private static final String TAG = "BitmapUtil";

    /**
     * A null bitmap yields null. Size is measured as bytes / 1024f, so a maxKB of 50 allows up to
     * 51200 bytes. Recycling happens only after the last compress, because a recycled bitmap can
     * no longer be encoded.
     */
    public static byte[] compressToMaxSize(Bitmap bmp, float maxKB, boolean clearOriginBmp) {
        if (bmp == null) {
            return null;
        }

        byte[] bitmapBytes = BitmapUtils.compressToJpegBytes(bmp);
        if (bitmapBytes.length / 1024f <= maxKB) {
            if (clearOriginBmp) {
                bmp.recycle();
            }
            return bitmapBytes;
        }

        int maxSize = bmp.getHeight() > bmp.getWidth() ? bmp.getHeight() : bmp.getWidth() ;
        // The starting quality depends on the longer side: at 800 pixels or more it starts at 10,
        // otherwise at 100. When q would reach 0 or below, the loop stops and the bytes from the
        // last positive quality are returned even if they are still over maxKB. For example, a
        // start of 10 tries 10, 7, 4 and 1.
        int q = maxSize >= 800 ? 10 : 100;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, q, baos);
        while (baos.toByteArray().length / 1024f > maxKB) {  // 循环判断压缩后图片是否大于maxKB,大于继续压缩
            q -= 3;// 每次都减少3
            if (q <= 0) {
                break;
            }
            // Reset is needed so each attempt replaces the previous bytes instead of being
            // appended to them.
            baos.reset();// 重置baos即清空baos
            bmp.compress(Bitmap.CompressFormat.JPEG, q, baos);// 按质量q压缩，把压缩后的数据存放到baos中
        }

        if (clearOriginBmp) {
            bmp.recycle();
        }
        return baos.toByteArray();
    }

    private static byte[] compressToJpegBytes(final Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * Example: a 1600x1200 bitmap with size 800 gives rate 2.0 and a result of 800x600. A bitmap
     * already within the limit comes back as the same instance.
     */
    public static Bitmap scaleToMaxSide(Bitmap bitMap, int size) {
        int mSize = bitMap.getHeight() > bitMap.getWidth() ? bitMap.getHeight() : bitMap.getWidth();
        if (mSize > size) {
            int mWidth = bitMap.getWidth();
            int mHeight = bitMap.getHeight();
            float rate = (float) mSize / size;
            // The int casts truncate, so a side can end up one pixel short of the exact ratio.
            int mResultWidth = (int) (mWidth / rate);
            int mResultHeight = (int) (mHeight / rate);
            bitMap = scaleBitmap(bitMap, mResultWidth, mResultHeight);
        }
        return bitMap;
    }

    /**
     * The scale factors are relative to the original size and are applied to the whole source
     * region. With filter set to false, no bilinear smoothing is applied while resampling.
     */
    private static Bitmap scaleBitmap(Bitmap origin, double newWidth, double newHeight) {
        float width = origin.getWidth();
        float height = origin.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidht = ((float) newWidth / width);
        float scaleHeight = ((float) newHeight / height);
        matrix.postScale(scaleWidht, scaleHeight);
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, (int) width, (int) height, matrix, false);
        return newBM;
    }
}
