package com.ixlavan.mudown.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Shader.TileMode;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils2 {

    /**
     * 读取本地资源的图片，并复制为可修改的 ARGB_8888 Bitmap
     */
    public static Bitmap decodeResourceArgb(Context context, int resId) {
        // Resources decode to an immutable bitmap; the copy is mutable ARGB_8888 so callers can
        // draw on it.
        return BitmapFactory.decodeResource(context.getResources(), resId).copy(Bitmap.Config.ARGB_8888, true);
    }

    /**
     * Decode a file path into a bitmap. If the specified file name is null, or
     * cannot be decoded into a bitmap, the function returns null.
     *
     * @param file_path
     *            the path of the file to be decoded
     * @param limit_w
     *            maximum width of outcome bitmap
     * @param limit_h
     *            maximum height of outcome bitmap
     * @return the decoded bitmap, or null
     */
    public static Bitmap decodeFileToFit(String file_path, int limit_w, int limit_h, Config bitmap_config) {
        // get resolution only
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This pass only reads the size and allocates no pixels. If the file cannot be decoded,
        // outWidth and outHeight are -1, which passes the fit check below, and the full decode
        // then returns null.
        BitmapFactory.decodeFile(file_path, options);

        // check if the bitmap fills the required limits
        if (limit_w >= options.outWidth && limit_h >= options.outHeight) {
            // if so, return the photo at original resolution
            BitmapFactory.Options options2 = new BitmapFactory.Options();
            options2.inJustDecodeBounds = false;
            options2.inPreferredConfig = bitmap_config;
            return BitmapFactory.decodeFile(file_path, options2);
        }

        // if not so, we will try to load a lower resolution bitmap
        int scale = 2;
        // scale starts at 2 because the fit check already failed, and it doubles until both sides
        // fit. For example, 4000x3000 with 1000x1000 limits stops at 4, giving 1000x750.
        while (scale * limit_w < options.outWidth || scale * limit_h < options.outHeight) {
            scale *= 2;
        }

        BitmapFactory.Options options2 = new BitmapFactory.Options();
        options2.inSampleSize = scale;
        options2.inJustDecodeBounds = false;
        options2.inPreferredConfig = bitmap_config;
        return BitmapFactory.decodeFile(file_path, options2);
    }

    /*
     * Decode a file path to fit the assigned number of bytes. If the specified
     * file name is null, or cannot be decoded into a bitmap, the function
     * returns null.
     *
     * @param file_path the path of the file to be decoded
     *
     * @param max_desired_w desired maximum allowed width, for the case we have enough memory
     *
     * @param max_desired_h desired maximum height, for the case we have enough memory
     *
     * @param max_limit_bytes maximum number of bytes allowed (malloc limit)
     *
     * @return the decoded bitmap, or null if limit_bytes cannot fit to the desired size
     */
    public static Bitmap decodeFileWithLimit(String file_path, int max_desired_w, int max_desired_h, int max_limit_bytes,
                                             Config bitmap_config) {

        // get bitmap resolution
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file_path, options);

        // if bitmap size doesn't even fit w*h, we return null without getting
        // further
        if (max_desired_w * max_desired_h * bytesPerPixel(bitmap_config) > max_limit_bytes) {
            return null;
        }

        // if the full version of the bitmap fills the required limits, return it
        int im_bytes = options.outWidth * options.outHeight * bytesPerPixel(bitmap_config);
        if (max_desired_w >= options.outWidth && max_desired_h >= options.outHeight && max_limit_bytes >= im_bytes) {
            Options op2 = new Options();
            op2.inJustDecodeBounds = false;
            op2.inPreferredConfig = bitmap_config;
            return BitmapFactory.decodeFile(file_path, op2);
        }

        // no? we will scale down to lower down resolutions
        int scaling_factor = 2;
        // Doubling the sample size quarters the pixel count, so the estimate is divided by 4 each
        // step. For example, 4000x3000 ARGB_8888 is 48,000,000 bytes; with a 4,000,000-byte limit,
        // 2 gives 12,000,000 and 4 gives 3,000,000, which fits.
        int reference_im_bytes = im_bytes / 4;
        while (scaling_factor * max_desired_w < options.outWidth
                || scaling_factor * max_desired_h < options.outHeight
                || max_limit_bytes < reference_im_bytes) {
            scaling_factor *= 2;
            reference_im_bytes /= 4;
        }

        // and we finally return the shrunk off bitmap
        BitmapFactory.Options op = new BitmapFactory.Options();
        op.inSampleSize = scaling_factor;
        op.inJustDecodeBounds = false;
        op.inPreferredConfig = bitmap_config;
        return BitmapFactory.decodeFile(file_path, op);
    }

    /**
     * This is only used for byte estimates. Any other config is reported through
     * DebugUtils.assertUnreachable and counted as 4 bytes.
     */
    private static int bytesPerPixel(Config bitmap_config) {
        switch (bitmap_config) {
            case ALPHA_8:
                return 1;
            case ARGB_4444:
                return 2;
            case RGB_565:
                return 2;
            case ARGB_8888:
                return 4;
            default:
                // unknown bitmap config?
                DebugUtils.assertUnreachable();
                return 4;
        }
    }

    /*
     * Decode a file path to fit the assigned number of bytes. If the specified
     * file name is null, or cannot be decoded into a bitmap, the function
     * returns null.
     *
     * @param file_path the path of the file to be decoded
     *
     * @param max_limit_bytes maximum number of bytes allowed (malloc limit)
     *
     */
    public static Bitmap decodeFileWithSize(String file_path, int max_limit_bytes, Config bitmap_config) {

        // get number of bytes required if bitmap was to be read unmodified (but still hypothetically malloc'ed)
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file_path, options);
        int im_bytes = options.outWidth * options.outHeight * bytesPerPixel(bitmap_config);

        // if bitmap fits, return as is
        if (max_limit_bytes >= im_bytes) {
            Options op2 = new Options();
            op2.inJustDecodeBounds = false;
            op2.inPreferredConfig = bitmap_config;
            return BitmapFactory.decodeFile(file_path, op2);
        }

        // no? we will scale down to lower down resolutions
        int scaling_factor = 2;
        // Same quartering as in decodeFileWithLimit, but here only the byte budget drives the
        // sample size.
        int reference_im_bytes = im_bytes / 4;
        while (max_limit_bytes < reference_im_bytes) {
            scaling_factor *= 2;
            reference_im_bytes /= 4;
        }

        // and we finally return the shrunk off bitmap
        BitmapFactory.Options op = new BitmapFactory.Options();
        op.inSampleSize = scaling_factor;
        op.inJustDecodeBounds = false;
        op.inPreferredConfig = bitmap_config;
        return BitmapFactory.decodeFile(file_path, op);
    }

    /************************************************************************************
     * 图片旋转 包含对失败返回null的处理
     ************************************************************************************/

    /**
     * 旋转方向为angle的Bitmap图像
     *
     * @param bitmap
     * @param angle
     * @return
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, float angle) {
        if (bitmap == null)
            return null;
        // A zero angle returns the same instance, not a copy.
        if (angle == 0)
            return bitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);

        return transformBitmap(bitmap, matrix);
    }

    /**
     * The bitmap comes back unchanged when the file has no usable EXIF rotation.
     */
    public static Bitmap rotateBitmapByExif(File file, Bitmap bitmap) {
        int angle = readExifRotation(file);
        return rotateBitmap(bitmap, angle);
    }

    public static void saveBitmapAsPng(Bitmap bitmap, String saveFilePath) {
        // A null bitmap or a null or empty path is ignored silently; I/O errors are only printed.
        if (bitmap != null && saveFilePath != null && !saveFilePath.equalsIgnoreCase("")) {
            try {
                File file = new File(saveFilePath);
                FileOutputStream fout = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
                fout.flush();
                fout.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    public static Bitmap scaleToMaxSize(Bitmap bitMap,int maxSize) {
        if (bitMap==null)return null;
        int max=bitMap.getHeight() > bitMap.getWidth() ? bitMap.getHeight() : bitMap.getWidth();
        if (max>maxSize) {
            // The divisor is the exact ratio. For example, 3000 with maxSize 1000 gives 3, and
            // 1000x3000 becomes 333x1000.
            float scale = (float) max / maxSize;
            int nw = (int) (bitMap.getWidth() / scale);
            int nh = (int) (bitMap.getHeight() / scale);
            return scaleBitmap(bitMap, nw, nh);
        }
        return bitMap;
    }
    /**
     * filter is false, so pixels are sampled nearest-neighbour without smoothing.
     */
    private static Bitmap scaleBitmap(Bitmap origin, double newWidth, double newHeight){
        float scaleWidth = 0.f;
        float scaleHeight = 0.f;

        int width = origin.getWidth();
        int height = origin.getHeight();

        scaleWidth = (float)newWidth/(float)width;
        scaleHeight = (float)newHeight/(float)height;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        Bitmap newBitmap = Bitmap.createBitmap(origin,
                0, 0,
                (int)width, (int)height,
                matrix, false);

        return newBitmap;
    }

    /**
     * 使用Matrix变换Bitmap
     *
     * @param source
     * @param matrix
     * @return
     */
    public static Bitmap transformBitmap(Bitmap source, Matrix matrix) {
        if (source == null)
            return null;
        Bitmap result = null;
        // Running out of memory triggers one gc and a single retry; a second failure returns null
        // instead of throwing.
        try {
            result = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            System.gc();
            // 再来一次
            try {
                result = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
            } catch (OutOfMemoryError second_e) {
                return null;
            }
        }

        return result;
    }

    /**
     * 按尺寸缩放
     *
     * @param bitmap
     * @param w
     * @param h
     * @return
     */
    public static Bitmap scaleBitmapTo(Bitmap bitmap, int w, int h) {
        // A null bitmap throws here. Width and height are scaled independently, so the aspect
        // ratio is not kept.
        int widght = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();

        float scaleWidght = (float) w / widght;
        float scaleHeight = (float) h / height;
        matrix.postScale(scaleWidght, scaleHeight);

        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, widght, height, matrix, false);
        return result;
    }

    /**************************************************************************************
     * Image compression and utility functions
     */


    /**
     * 图片转字节
     *
     * @param bitmap
     * @return
     */
    public static byte[] bitmapToPngBytes(Bitmap bitmap) {
        byte[] bytes = null;
        if (bitmap != null) {
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // PNG ignores the quality value; the result is null only when bitmap is null.
                bitmap.compress(CompressFormat.PNG, 100, bos);
                bytes = bos.toByteArray();
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return bytes;
    }

    public static Bitmap copyToArgb(Bitmap bmpSrc) {
        if (bmpSrc == null) {
            return null;
        }
        int nWidth = bmpSrc.getWidth();
        int nHeight = bmpSrc.getHeight();
        // The source is drawn at its own size into a new ARGB_8888 bitmap, whatever its config;
        // the source itself is left as it is.
        Bitmap bmpNew = Bitmap.createBitmap(nWidth, nHeight, Config.ARGB_8888);
        if (bmpNew != null) {
            Canvas canvas = new Canvas(bmpNew);
            Rect rect = new Rect(0, 0, nWidth, nHeight);
            canvas.drawBitmap(bmpSrc, rect, rect, null);
        }
        return bmpNew;
    }

    /**
     * The whole source is drawn into rectDst, so a side larger than the target is squeezed to fit
     * rather than cropped. For example, 200x100 into 150x150 is drawn 150x100 at the top left, and
     * the rest stays transparent.
     */
    public static Bitmap padBitmap(Bitmap bmpSrc, int nBestWidth, int nBestHeight) {
        if (bmpSrc == null) {
            return null;
        }
        int nWidth = bmpSrc.getWidth();
        int nHeight = bmpSrc.getHeight();
        Bitmap bmpNew = Bitmap.createBitmap(nBestWidth, nBestHeight, Config.ARGB_8888);
        if (bmpNew != null) {
            Canvas canvas = new Canvas(bmpNew);
            Rect rectDst = new Rect();
            Rect rectSrc = new Rect(0, 0, nWidth, nHeight);
            if (nWidth <= nBestWidth && nHeight <= nBestHeight) {
                rectDst.set(rectSrc);
            } else if (nHeight > nBestHeight && nWidth <= nBestWidth) {
                rectDst.set(0, 0, nWidth, nBestHeight);
            } else if (nHeight <= nBestHeight && nWidth > nBestWidth) {
                rectDst.set(0, 0, nBestWidth, nHeight);
            } else if (nHeight > nBestHeight && nWidth > nBestWidth) {
                rectDst.set(0, 0, nBestWidth, nBestHeight);
            }
            canvas.drawBitmap(bmpSrc, rectSrc, rectDst, null);
        }
        return bmpNew;
    }

    /**************************************************************************************
     * Image flow and memory related utility functions
     */

    public static byte[] readStreamToBytes(InputStream inputStream) throws IOException {
        // Reads until end of stream; the caller keeps the stream and must close it.
        byte[] buffer = new byte[1024];
        int bytesRead = 0;

        ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
        while ((bytesRead = inputStream.read(buffer)) != -1)
            byteOutputStream.write(buffer, 0, bytesRead);

        byteOutputStream.close();
        return byteOutputStream.toByteArray();
    }

    public static Bitmap toCircle(Bitmap bmp) {
        int min = Math.min(bmp.getWidth(), bmp.getHeight());

        Paint paint = new Paint();
        paint.setAntiAlias(true);

        // The output is min x min with the shader anchored at the origin, so a non-square image
        // shows its top-left square, not its center. For example, 200x100 yields the left 100x100.
        Bitmap output = Bitmap.createBitmap(min, min, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        paint.setShader(new BitmapShader(bmp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawCircle(min / 2, min / 2, min / 2, paint);

        return output;
    }


    /**
     * Returns the encoded PNG length in bytes; the quality argument has no effect for PNG.
     */
    private static int getPngSize(final Bitmap bmp) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        bmp.compress(CompressFormat.PNG, 100 /* ignored for PNG */, os);
        byte[] array = os.toByteArray();

        return array.length;
    }

    /**
     * 选取原图一半的缩放质量 compress it, so that it's size is smaller then maxsize kb
     *
     * @param bitmap
     * @param maxsize
     * @return
     */
    public static byte[] compressToMaxKb(Bitmap bitmap, float maxsize, boolean needRecyle) {

        if (bitmap == null) {
            return null;
        }
        // already small enough: nothing to compress
        if (getPngSize(bitmap) / 1024.0F <= maxsize) {
            return bitmapToPngBytes(bitmap);
        }


        int quality = 100;
        int max = bitmap.getHeight() > bitmap.getWidth() ? bitmap.getHeight() : bitmap.getWidth();

        // Images with a side of 800 or more start at quality 50.
        if (max >= 800) {
            quality = 50;
        }

        ByteArrayOutputStream os = new ByteArrayOutputStream();
        bitmap.compress(CompressFormat.JPEG, quality, os);
        // Quality drops by 20 per round: from 100 it tries 80, 60, 40, 20, and from 50 it tries
        // 30, 10. When it reaches 0 or below, the last compressed result is returned.
        while (os.toByteArray().length / 1024.0F > maxsize) {
            quality -= 20;
            if (quality <= 0) {
                break;
            }
            os.reset();
            bitmap.compress(CompressFormat.JPEG, quality, os);
        }
        return os.toByteArray();
    }

    public static Bitmap decodeByteArray(byte[] data) {
        if (data == null) {
            return null;
        }
        // Returns null when the bytes cannot be decoded.
        Bitmap bitma = BitmapFactory.decodeByteArray(data, 0, data.length);
        return bitma;
    }

    @SuppressWarnings({"JavaDoc"})

    /**
     * 计算图片压缩比侧
      *
     * @param options
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            // 计算宽高实际与要求的比例确定inSampleSize的值
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            // The smaller rounded ratio is kept. For example, 4000x3000 for 1000x1000 gives min(3,
            // 4) = 3, which the rounding below turns into 4.
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            // 使用最小的比例
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;

            // 将较大的比例归整为 4 或 8
            if (inSampleSize >= 3) {
                // inSampleSize is an int, so values 3 to 6 become 4, 7 becomes 8, and 8 or more
                // are kept as they are.
                if (inSampleSize < 6.5) {
                    inSampleSize = 4;
                } else if (inSampleSize < 8) {
                    inSampleSize = 8;
                }
            }
        }
        return inSampleSize;
    }
    /**
     * 根据传入的宽高读取文件路径对应的图片
     *
     * @param path
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    public static Bitmap decodeSampledFile(String path, int reqWidth, int reqHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final Options options = new Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // The same Options carries the computed inSampleSize into the real decode;
        // inJustDecodeBounds must be false by now or no pixels are returned.
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 计算取样比例
     *
     * @param file
     * @param maxWidth
     * @param maxHeight
     * @return
     */
    public static int calculateSampleSize(File file, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int w = options.outWidth;
        // Ratios are rounded and the larger one wins, so 3000x2000 with max 1000x1000 gives 3. An
        // image under half the max gives 0, which BitmapFactory treats like 1. An undecodable file
        // leaves the sizes at -1.
        int w_scale = (int) Math.round(w / (double) maxWidth);
        int h = options.outHeight;
        int h_scale = (int) Math.round(h / (double) maxHeight);
        return Math.max(h_scale, w_scale);
    }

    /**
     * 缩放模式
     *
     */
    public enum ResizeMode {
        //保留比例，整张图缩放到指定宽高以内
        Fit,
        //保留比例缩放后居中裁剪为指定宽高
        Fill,

        //宽不小于高时按 Fit 处理，否则按 Fill 处理
        CropVertical,
    }


    /**
     * Decode a bitmap delegated by a file object and scaled to 1/scale of the
     * original bitmap. If the specified file name is null, or cannot be decoded
     * into a bitmap, the function returns null.
     *
     * @param file
     * @param scale
     * @return
     */
    public static Bitmap decodeFileScaled(File file, int scale) {
        return decodeFile(file, scale, null);
    }
    /**
     * 根据文件路径设置图片宽高读取图片
     *
     * @return
     */
    public static Bitmap decodeFileResized(File file, int maxWidth, int maxHeight, ResizeMode mode) {
        if (file != null && file.exists() && file.length() > 0) {
            // The sample size comes from the stored pixel size, before decodeFile applies the EXIF
            // rotation. For a 90 or 270 degree photo, maxWidth is therefore compared against what
            // ends up as the height.
            int sampleSize = calculateSampleSize(file, maxWidth, maxHeight);
            Bitmap bitmap = decodeFileScaled(file, sampleSize);

            Bitmap resizedBitmap = resizeBitmap(bitmap, maxWidth, maxHeight, mode);
            // The sampled bitmap is recycled only when resizeBitmap returned a different instance.
            if (bitmap != null && bitmap != resizedBitmap)
                bitmap.recycle();
            return resizedBitmap;
        } else {
            return null;
        }
    }
    // Decode a file to bitmap
    public static Bitmap decodeFile(File file, int scale, Config cfg) {
        Bitmap bitmap = null;
        BitmapFactory.Options opts = new Options();

        if (file == null || !file.exists()) {
            return bitmap;
        }

        // With scale 1 the default inSampleSize is kept; values below 1 are treated like 1 by
        // BitmapFactory.
        if (scale != 1) {
            opts = new Options();
            opts.inSampleSize = scale;
        }

        if (cfg != null) {
            opts.inPreferredConfig = cfg;
        }

        // Running out of memory triggers one gc and a retry; a second failure returns null before
        // any rotation.
        try {
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
        } catch (OutOfMemoryError e) {
            System.gc();
            try {
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
            } catch (OutOfMemoryError second_e) {
                return bitmap;
            }
        }

        // rotate Bitmap if required by EXIF header
        return rotateBitmapByExif(file, bitmap);
    }

    public static int readExifRotation(File bitmap_file) {

        // Missing or empty files, unreadable EXIF, and orientations other than the three
        // rotations, such as mirrored ones, all give 0.
        if (bitmap_file == null || !bitmap_file.exists() || bitmap_file.length() <= 0) {
            return 0;
        }

        int orientation = ExifInterface.ORIENTATION_NORMAL;

        int angle = 0;
        // read the exif orientation
        try {
            ExifInterface exif;
            exif = new ExifInterface(bitmap_file.getAbsolutePath());
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {

        }

        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                angle = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                angle = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                angle = 270;
                break;
            case ExifInterface.ORIENTATION_NORMAL:
                angle = 0;
                break;
        }

        return angle;
    }

    /**
     * 剪裁制定宽高的bitmap
     *
     * @param b    原图
     * @param reqWidth
     * @param reqHeight
     * @param mode
     * @return
     */
    public static Bitmap resizeBitmap(Bitmap b, int reqWidth, int reqHeight, ResizeMode mode) {

        // If b is null we can't resize it
        if (b == null)
            return null;

        // b itself is returned when it already fits on both sides, so callers must compare
        // identity before recycling. Otherwise Fill can enlarge the shorter side: 500x2000 into
        // 1000x1000 is scaled to 1000x4000 before cropping.
        int b_width = b.getWidth();
        int b_height = b.getHeight();

        // Is it already a suitable size?
        if (b_width <= reqWidth && b_height <= reqHeight)
            return b;

        // Height-bound scaling is tried first. For example, 4000x3000 into 1000x1000 gives width
        // 1333, which is too wide, so width becomes 1000 and height 750.
        if (mode == ResizeMode.Fit || (mode == ResizeMode.CropVertical && b_width >= b_height)) {
            double scalex = reqWidth / ((double) b_width);
            double scaley = reqHeight / ((double) b_height);

            b_width = (int) (scaley * b_width);
            b_height = reqHeight;
            if (b_width > reqWidth) {
                b_height = (int) (scalex * b.getHeight());
                b_width = reqWidth;
            }

            // A very thin image can round a side to 0, so both sides are kept at least 1.
            b_width = Math.max(b_width, 1);
            b_height = Math.max(b_height, 1);

            try {
                Bitmap rescaled = Bitmap.createScaledBitmap(b, b_width, b_height, true);
                return rescaled;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                System.gc();
                try {
                    Bitmap rescaled = Bitmap.createScaledBitmap(b, b_width, b_height, true);
                    return rescaled;
                } catch (OutOfMemoryError second_e) {
                    second_e.printStackTrace();
                    return null;
                }
            }

        } else {
            Bitmap scaledBitmap = null;
            Bitmap resizedBitmap;
            int extra_width = 0;
            int extra_height = 0;

            // 原图比目标更宽时按高度缩放并裁掉左右多余部分，否则按宽度缩放并裁掉上下多余部分
            if (b_width / (double) b_height > reqWidth / (double) reqHeight) {
                // For example, 4000x3000 into 1000x1000 scales to 1333 wide with 333 extra pixels.
                // That is rounded up to an even 334 and the width to 1334, so the crop starts at
                // x=167 and both sides lose the same amount.
                int to_fill_width = (int) Math.round(b_width * reqHeight / ((double) b_height));
                extra_width = to_fill_width - reqWidth;
                extra_width = (extra_width / 2) * 2;
                // make everything even
                if (extra_width < to_fill_width - reqWidth) {
                    extra_width += 2;
                    to_fill_width++;
                }

                b_width = to_fill_width;
                b_height = reqHeight;
            } else {
                int to_fill_height = (int) Math.round(reqWidth * b_height / ((double) b_width));

                extra_height = to_fill_height - reqHeight;
                extra_height = (extra_height / 2) * 2;
                // make everything even
                if (extra_height < to_fill_height - reqHeight) {
                    extra_height += 2;
                    to_fill_height++;
                }

                b_width = reqWidth;
                b_height = to_fill_height;
            }

            // Clamping keeps the crop origin passed to createBitmap from going negative.
            extra_width = Math.max(extra_width, 0);
            extra_height = Math.max(extra_height, 0);

            try {
                scaledBitmap = Bitmap.createScaledBitmap(b, b_width, b_height, true);
                resizedBitmap = Bitmap.createBitmap(scaledBitmap, extra_width / 2, extra_height / 2, reqWidth, reqHeight);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                System.gc();
                try {
                    // On retry, the scaled bitmap from the first attempt is reused if only the
                    // crop ran out of memory.
                    if (scaledBitmap == null)
                        scaledBitmap = Bitmap.createScaledBitmap(b, b_width, b_height, true);
                    resizedBitmap = Bitmap.createBitmap(scaledBitmap, extra_width / 2, extra_height / 2, reqWidth, reqHeight);
                } catch (OutOfMemoryError second_e) {
                    second_e.printStackTrace();
                    return null;
                }
            }

            // release the intermediate scaled bitmap
            if (scaledBitmap != null && scaledBitmap != resizedBitmap && scaledBitmap != b) {
                scaledBitmap.recycle();
            }

            return resizedBitmap;
        }
    }

    public static Bitmap toRoundedCorners(Bitmap bitmap, float radius) {
        Bitmap would_round = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888);
        Canvas cvs = new Canvas(would_round);

        final Rect src_rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF dst_rect_f = new RectF(src_rect);

        final Paint paint = new Paint();
        paint.setAntiAlias(true);

        paint.setShader(new BitmapShader(bitmap, TileMode.CLAMP, TileMode.CLAMP));
        // Corners outside the rounded rectangle stay transparent in the new ARGB_8888 bitmap; the
        // source is left as it is.
        cvs.drawRoundRect(dst_rect_f, radius, radius, paint);

        return would_round;
    }

    public static Bitmap drawRotated(Bitmap input, Paint paint, float angle) {
        Bitmap bitmap = Bitmap.createBitmap(input.getWidth(), input.getHeight(), input.getConfig());

        Canvas cvs = new Canvas(bitmap);
        Matrix matrix = new Matrix();
        matrix.setRotate(angle, input.getWidth() / 2, input.getHeight() / 2);

        cvs.drawBitmap(input, matrix, paint);
        return bitmap;
    }

    public static Bitmap drawScaled(Bitmap input, Paint paint, float w_factor, float h_factor) {
        Bitmap bitmap = Bitmap.createBitmap((int) (w_factor * input.getWidth()), (int) (h_factor * input.getHeight()), input.getConfig());

        Canvas cvs = new Canvas(bitmap);
        Matrix matrix = new Matrix();
        matrix.setScale(w_factor, h_factor);

        cvs.drawBitmap(input, matrix, paint);
        return bitmap;
    }

    public static Bitmap drawSkewed(Bitmap input, Paint paint, float skew_x, float skew_y) {
        Bitmap bitmap = Bitmap.createBitmap(input.getWidth() + (int) (skew_x * input.getWidth()), input.getHeight() + (int) (skew_y * input.getHeight()),
                input.getConfig());

        Canvas cvs = new Canvas(bitmap);
        Matrix matrix = new Matrix();
        matrix.setSkew(skew_x, skew_y);

        cvs.drawBitmap(input, matrix, paint);
        return bitmap;
    }

    public static Bitmap drawTranslated(Bitmap input, Paint paint, float dx, float dy) {
        Bitmap bitmap = Bitmap.createBitmap((int) (input.getWidth() + dx), (int) (input.getHeight() + dy), input.getConfig());

        Canvas cvs = new Canvas(bitmap);
        Matrix matrix = new Matrix();
        matrix.setTranslate(dx, dy);

        cvs.drawBitmap(input, matrix, paint);
        return bitmap;
    }
}
