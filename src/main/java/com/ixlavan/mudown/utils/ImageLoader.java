/*
 * Loads an image URL into an ImageView through Glide, deriving both a Context and a RequestManager
 * from whatever host object the caller passes. The public load methods only choose a shape (plain,
 * circle, center crop) and feed loadInternal, which builds one RequestOptions from placeholder,
 * shape, scale and cache flags before starting the request. loadRounded takes its own path: it
 * resolves only a Context, decodes as a bitmap and applies RoundCornerTransform. No state is kept
 * between calls.
 */
package com.ixlavan.mudown.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixlavan.mudown.view.RoundCornerTransform;

public class ImageLoader {

    /**
     * Only TYPE_CIRCLE is tested in loadInternal; any other value, including TYPE_NONE, sends the
     * request down the scale branch.
     */
    private static final int TYPE_NONE = 0;
    private static final int TYPE_CIRCLE = 1;



    /**
     * SCALE_NONE and SCALE_FIT_CENTER lead to the same result, because every value other than crop
     * or inside reaches the final fitCenter branch.
     */
    private static final int SCALE_NONE = 0;
    private static final int SCALE_CENTER_CROP = 1;
    private static final int SCALE_CENTER_INSIDE = 2;
    private static final int SCALE_FIT_CENTER = 3;

    /**
     * Turns any host into a Context. A null host, an unlisted type, or a fragment whose
     * getActivity() returns null because it is not attached all fall back to
     * AppConfig.context. The result is non-null as long as that field is set.
     */
    private static Context toContext(Object withObj) {
        Context context = null;
        if (null != withObj) {
            if (withObj instanceof FragmentActivity) {
                context = (FragmentActivity) withObj;
            } else if (withObj instanceof Activity) {
                context = (Activity) withObj;
            } else if (withObj instanceof android.app.Fragment) {
                context = ((android.app.Fragment) withObj).getActivity();
            } else if (withObj instanceof androidx.fragment.app.Fragment) {
                context = ((androidx.fragment.app.Fragment) withObj).getActivity();
            } else if (withObj instanceof Context) {
                context = (Context) withObj;
            }
        } else {
            context = AppConfig.context;
        }
        if (null == context) {
            context = AppConfig.context;
        }

        return context;
    }

    /**
     * Returns null for a null host or an unlisted type, and loadInternal then falls back to
     * Glide.with on the resolved Context. FragmentActivity is tested before Activity because it is
     * a subclass of it, so the more specific Glide.with overload is chosen; reordering would
     * change which overload runs.
     */
    private static RequestManager toRequestManager(Object withObj) {
        RequestManager requestManager = null;
        if (null != withObj) {
            if (withObj instanceof FragmentActivity) {
                requestManager = Glide.with((FragmentActivity) withObj);
            } else if (withObj instanceof Activity) {
                requestManager = Glide.with((Activity) withObj);
            } else if (withObj instanceof android.app.Fragment) {
                requestManager = Glide.with((android.app.Fragment) withObj);
            } else if (withObj instanceof androidx.fragment.app.Fragment) {
                requestManager = Glide.with((androidx.fragment.app.Fragment) withObj);
            } else if (withObj instanceof Context) {
                requestManager = Glide.with((Context) withObj);
            }
        }

        return requestManager;
    }

    /**
     * Placeholder and error ids are independent here, but every public caller in this class passes
     * the same id for both. Disk caching is ALL unless skipDiskCache is set, and the memory cache
     * is used unless skipMemCache is set.
     */
    private static void loadInternal(Object withObj, String imageUrl, int placeHolderId, int errorId, ImageView targetView, int type, int scale, boolean skipMemCache, boolean skipDiskCache) {
        Context context = ImageLoader.toContext(withObj);
        RequestManager requestManager = toRequestManager(withObj);
        // Reached when the host was null or of an unlisted type; toContext has already fallen back
        // to AppConfig.context, so this uses the application-wide context.
        if (null == requestManager) {
            requestManager = Glide.with(context);
        }

        RequestOptions options = new RequestOptions();
        options.placeholder(placeHolderId).error(errorId);
        // A circle crop replaces the scale choice entirely, so loadCircle's SCALE_NONE is never
        // read.
        if (type == TYPE_CIRCLE) {
            options.circleCrop();
        } else {
            if (scale == SCALE_CENTER_CROP) {
                options.centerCrop();
            } else if (scale == SCALE_CENTER_INSIDE) {
                options.centerInside();
            } else {
                options.fitCenter();
            }
        }

        if (skipMemCache) {
            options.skipMemoryCache(true);
        }
        if (skipDiskCache) {
            // NONE neither reads nor writes the disk cache; ALL stores both the source data and
            // the transformed result.
            options.diskCacheStrategy(DiskCacheStrategy.NONE);
        } else {
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
        }
        // Disables Glide's default transition, so the image replaces the placeholder with no fade.
        options.dontAnimate();
        requestManager.load(imageUrl).apply(options).into(targetView);
    }

    private static void loadStubWithObject(Object withObj, String url, ImageView targetView) {
    }

    private static void loadStub(String url, ImageView targetView) {
    }

    /**
     * Plain load that ends in fitCenter, with the same drawable used as placeholder and error
     * image.
     */
    public static void load(Object withObj, String imageUrl, ImageView targetView, int defaultPlaceHolderId) {
        loadInternal(withObj, imageUrl, defaultPlaceHolderId, defaultPlaceHolderId, targetView, TYPE_NONE, SCALE_NONE, false, false);
    }

    public static void loadCircle(Object withObj, String imageUrl, int defaultPlaceHolderId, ImageView targetView) {
        loadInternal(withObj, imageUrl, defaultPlaceHolderId, defaultPlaceHolderId, targetView, TYPE_CIRCLE, SCALE_NONE, false, false);
    }

    public static void loadCenterCrop(Object withObj, String url, ImageView targetView, int defaultPlaceHolderId) {
        loadInternal(withObj, url, defaultPlaceHolderId, defaultPlaceHolderId, targetView, TYPE_NONE, SCALE_CENTER_CROP, false, false);
    }

    /**
     * 圆角显示图片
     */
    public static void loadRounded(Object withObj, String imageUrl, ImageView targetView, int defaultPlaceHolderId, int errorPlaceHolderId, int radius) {
        // Only a Context is resolved, and Glide.with(context) is used directly instead of
        // toRequestManager, so no fragment-specific overload is chosen even when the host is a
        // fragment.
        Context context = ImageLoader.toContext(withObj);

        // bitmapTransform makes the rounding transformation the only transform, which is why the
        // request below decodes with asBitmap. No disk cache strategy is set, so Glide's default
        // applies.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundCornerTransform(context, radius, 0))
                .placeholder(defaultPlaceHolderId).error(errorPlaceHolderId);
        options.dontAnimate();
        Glide.with(context).asBitmap().load(imageUrl).apply(options).into(targetView);
    }
}
