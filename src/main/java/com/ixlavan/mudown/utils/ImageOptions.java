/*
 * Subclasses Glide's RequestOptions so that every chained setter returns ImageOptions rather than
 * the base type, letting callers keep chaining without casts. The static factories come in two
 * kinds: six cached getters build a preset once, lock it with autoClone and hand out the same
 * shared instance each time, while the with... factories each build a fresh instance with a single
 * option set. Every override just delegates to the superclass and casts the result. The cast holds
 * because the superclass returns either this object or a clone of it, and clone preserves the
 * runtime class.
 */
package com.ixlavan.mudown.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ImageOptions extends com.bumptech.glide.request.RequestOptions implements Cloneable {
    /**
     * Shared presets, null until their getter first runs. Each one is finished with autoClone, so
     * a caller who chains more options onto it gets a modified copy while the shared preset stays
     * as built.
     */
    private static ImageOptions cachedDontAnimate = null;
    private static ImageOptions cachedDontTransform = null;
    private static ImageOptions cachedNoTransformAnimate = null;
    private static ImageOptions cachedCenterCrop = null;
    private static ImageOptions cachedFitCenter = null;
    private static ImageOptions cachedCircleCrop = null;

    @CheckResult
    @NonNull
    public static ImageOptions noAnimationOptions()
    {
        // The first call builds and stores the preset, and later calls return the stored object.
        // Without autoClone, a caller calling centerCrop() on the returned value would change it
        // for every later caller.
        if (ImageOptions.cachedDontAnimate == null) {
            ImageOptions.cachedDontAnimate = new ImageOptions().dontAnimate().autoClone();
        }
        return ImageOptions.cachedDontAnimate;
    }

    @CheckResult
    @NonNull
    public static ImageOptions dontTransformOptions()
    {
        // Same lazy, shared pattern as noAnimationOptions, applied to dontTransform().
        if (ImageOptions.cachedDontTransform == null) {
            ImageOptions.cachedDontTransform = new ImageOptions().dontTransform().autoClone();
        }
        return ImageOptions.cachedDontTransform;
    }

    @CheckResult
    @NonNull
    public static ImageOptions dontAnimateOptions()
    {
        // Same lazy, shared pattern, applied to dontTransform() and dontAnimate().
        if (ImageOptions.cachedNoTransformAnimate == null) {
            ImageOptions.cachedNoTransformAnimate = new ImageOptions().dontTransform().dontAnimate().autoClone();
        }
        return ImageOptions.cachedNoTransformAnimate;
    }

    @CheckResult
    @NonNull
    public static ImageOptions centerCropOptions()
    {
        // Same lazy, shared pattern, applied to centerCrop().
        if (ImageOptions.cachedCenterCrop == null) {
            ImageOptions.cachedCenterCrop = new ImageOptions().centerCrop().autoClone();
        }
        return ImageOptions.cachedCenterCrop;
    }

    @CheckResult
    @NonNull
    public static ImageOptions fitCenterOptions()
    {
        // Same lazy, shared pattern, applied to fitCenter().
        if (ImageOptions.cachedFitCenter == null) {
            ImageOptions.cachedFitCenter = new ImageOptions().fitCenter().autoClone();
        }
        return ImageOptions.cachedFitCenter;
    }

    @CheckResult
    @NonNull
    public static ImageOptions circleCropOptions()
    {
        // Same lazy, shared pattern, applied to circleCrop().
        if (ImageOptions.cachedCircleCrop == null) {
            ImageOptions.cachedCircleCrop = new ImageOptions().circleCrop().autoClone();
        }
        return ImageOptions.cachedCircleCrop;
    }

    @CheckResult
    @NonNull
    public static ImageOptions withCompressQuality(@IntRange(from = 0L, to = 100L) final int value)
    {
        // Unlike the cached getters, each with... factory returns a new instance without
        // autoClone, so further chained calls modify that same object. Quality is limited to 0 to
        // 100 by the annotation and is used when Glide encodes a bitmap.
        return new ImageOptions().encodeQuality(value);
    }

    @CheckResult
    @NonNull
    public static ImageOptions withDecodeFormat(@NonNull final com.bumptech.glide.load.DecodeFormat format)
    {
        // DecodeFormat sets the preferred bitmap configuration, for example PREFER_RGB_565 against
        // PREFER_ARGB_8888.
        return new ImageOptions().format(format);
    }

    @CheckResult
    @NonNull
    public static ImageOptions withDiskCacheStrategy(@NonNull final com.bumptech.glide.load.engine.DiskCacheStrategy strategy)
    {
        // Accepts any DiskCacheStrategy, for example the ALL or NONE values ImageLoader chooses
        // between.
        return new ImageOptions().diskCacheStrategy(strategy);
    }

    @CheckResult
    @NonNull
    public static ImageOptions withDownsampleStrategy(@NonNull final com.bumptech.glide.load.resource.bitmap.DownsampleStrategy strategy)
    {
        // DownsampleStrategy controls how a large source is scaled down while it is decoded to the
        // target size.
        return new ImageOptions().downsample(strategy);
    }

    @CheckResult
    @NonNull
    public static ImageOptions withErrorDrawable(@Nullable final Drawable drawable)
    {
        return new ImageOptions().error(drawable);
    }

    @CheckResult
    @NonNull
    public static ImageOptions withErrorResource(@DrawableRes final int id)
    {
        return new ImageOptions().error(id);
    }

    @CheckResult
    @NonNull
    public static ImageOptions withFrameDuration(@IntRange(from = 0L) final long value)
    {
        // The value is a frame time in microseconds, as the frame override's parameter name
        // states, used when the model is a video.
        return new ImageOptions().frame(value);
    }

    @CheckResult
    @NonNull
    public static <T> ImageOptions withOption(@NonNull final com.bumptech.glide.load.Option<T> option, @NonNull final T value)
    {
        // Sets an arbitrary Glide Option keyed by its Option object; the value type must match the
        // option's type parameter.
        return new ImageOptions().set(option, value);
    }

    @CheckResult
    @NonNull
    public static ImageOptions withOverrideDimensions(final int width, final int height)
    {
        // Fixes the decode size instead of measuring the target view, for example 300 and 200 load
        // at 300x200.
        return new ImageOptions().override(width, height);
    }

    @CheckResult
    @NonNull
    public static ImageOptions withOverrideSize(final int size)
    {
        // A single size applies to both dimensions, so 200 behaves like override(200, 200).
        return new ImageOptions().override(size);
    }

    @CheckResult
    @NonNull
    public static ImageOptions withPlaceholderDrawable(@Nullable final Drawable drawable)
    {
        return new ImageOptions().placeholder(drawable);
    }

    @CheckResult
    @NonNull
    public static ImageOptions withPlaceholderResource(@DrawableRes final int id)
    {
        return new ImageOptions().placeholder(id);
    }

    @CheckResult
    @NonNull
    public static ImageOptions withPriority(@NonNull final com.bumptech.glide.Priority priority)
    {
        return new ImageOptions().priority(priority);
    }

    @CheckResult
    @NonNull
    public static ImageOptions withResourceClass(@NonNull final Class<?> resourceClass)
    {
        // decode restricts the resource class the request produces, for example Bitmap.class.
        return new ImageOptions().decode(resourceClass);
    }

    @CheckResult
    @NonNull
    public static ImageOptions withSignature(@NonNull final com.bumptech.glide.load.Key signature)
    {
        // The signature becomes part of the cache key, so changing it makes later loads miss
        // earlier cache entries for the same model.
        return new ImageOptions().signature(signature);
    }

    @CheckResult
    @NonNull
    public static ImageOptions withSizeMultiplier(@FloatRange(from = 0.0, to = 1.0) final float sizeMultiplier)
    {
        // Scales the target size by the multiplier: 0.5 against a 400x300 target loads at 200x150.
        return new ImageOptions().sizeMultiplier(sizeMultiplier);
    }

    @CheckResult
    @NonNull
    public static ImageOptions withSkipMemoryCache(final boolean skipMemoryCache)
    {
        return new ImageOptions().skipMemoryCache(skipMemoryCache);
    }

    @CheckResult
    @NonNull
    public static ImageOptions withTransformation(@NonNull final com.bumptech.glide.load.Transformation<Bitmap> transformation)
    {
        return new ImageOptions().transform(transformation);
    }

    @CheckResult
    @NonNull
    public static ImageOptions withIntValue(@IntRange(from = 0L) final int value)
    {
        // Builds options through timeout(value) and sets nothing else.
        return new ImageOptions().timeout(value);
    }

    @CheckResult
    @NonNull
    public static ImageOptions withCompressFormat(@NonNull final Bitmap.CompressFormat compressFormat)
    {
        return new ImageOptions().encodeFormat(compressFormat);
    }

    @Override
    @CheckResult
    public ImageOptions clone()
    {
        // Object.clone keeps the runtime class, so the cast cannot fail. Glide reaches this
        // override when autoClone copies a locked instance.
        return (ImageOptions)super.clone();
    }

    /**
     * Each override from here down only narrows the return type and keeps the superclass
     * behaviour. A RequestOptions setter without such an override returns the base type, and a
     * chain built on it can no longer be assigned to ImageOptions without a cast.
     */
    @Override
    @CheckResult
    @NonNull
    public ImageOptions diskCacheStrategy(@NonNull final com.bumptech.glide.load.engine.DiskCacheStrategy strategy)
    {
        return (ImageOptions)super.diskCacheStrategy(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageOptions downsample(@NonNull final com.bumptech.glide.load.resource.bitmap.DownsampleStrategy strategy)
    {
        return (ImageOptions)super.downsample(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageOptions apply(@NonNull final com.bumptech.glide.request.BaseRequestOptions<?> options)
    {
        // Merges another options object into this one; settings present in the argument override
        // matching ones here.
        return (ImageOptions)super.apply(options);
    }

    @Override
    @NonNull
    public ImageOptions autoClone()
    {
        // Locks this instance and marks it so that later setter calls operate on a clone rather
        // than on this object; the cached presets depend on this.
        return (ImageOptions)super.autoClone();
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> ImageOptions set(@NonNull final com.bumptech.glide.load.Option<Y> option, @NonNull final Y value)
    {
        return (ImageOptions)super.set(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageOptions override(final int width, final int height)
    {
        return (ImageOptions)super.override(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageOptions placeholder(@Nullable final Drawable drawable)
    {
        return (ImageOptions)super.placeholder(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageOptions placeholder(@DrawableRes final int resourceId)
    {
        return (ImageOptions)super.placeholder(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageOptions priority(@NonNull final com.bumptech.glide.Priority priority)
    {
        return (ImageOptions)super.priority(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageOptions sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) final float sizeMultiplier)
    {
        return (ImageOptions)super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageOptions skipMemoryCache(final boolean skipMemoryCache)
    {
        return (ImageOptions)super.skipMemoryCache(skipMemoryCache);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageOptions theme(@Nullable final Resources.Theme theme)
    {
        // The theme is used when placeholder, error and fallback drawables are resolved from
        // resource ids.
        return (ImageOptions)super.theme(theme);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageOptions timeout(@IntRange(from = 0L) final int value)
    {
        return (ImageOptions)super.timeout(value);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageOptions transform(@NonNull final com.bumptech.glide.load.Transformation<Bitmap> transformation)
    {
        return (ImageOptions)super.transform(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> ImageOptions transform(@NonNull final Class<Y> resourceClass, @NonNull final com.bumptech.glide.load.Transformation<Y> transformation)
    {
        // Registers a transformation for one resource class only, so other decoded types are left
        // untouched.
        return (ImageOptions)super.transform(resourceClass, transformation);
    }

    @Override
    @SafeVarargs
    @CheckResult
    @NonNull
    public final ImageOptions transform(@NonNull final com.bumptech.glide.load.Transformation<Bitmap>... transformations)
    {
        return (ImageOptions)super.transform(transformations);
    }

    /**
     * Deprecated in the superclass as well; it delegates unchanged and returns the same type as
     * transform.
     */
    @Override
    @Deprecated
    @SafeVarargs
    @CheckResult
    @NonNull
    public final ImageOptions transforms(@NonNull final com.bumptech.glide.load.Transformation<Bitmap>... transformations)
    {
        return (ImageOptions)super.transforms(transformations);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageOptions useAnimationPool(final boolean flag)
    {
        return (ImageOptions)super.useAnimationPool(flag);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageOptions useUnlimitedSourceGeneratorsPool(final boolean flag)
    {
        return (ImageOptions)super.useUnlimitedSourceGeneratorsPool(flag);
    }

    @Override
    @NonNull
    public ImageOptions lock()
    {
        // After lock, setter calls on this instance are rejected by the superclass unless
        // autoClone is also set; it returns this instance, cast.
        return (ImageOptions)super.lock();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageOptions optionalCircleCrop()
    {
        return (ImageOptions)super.optionalCircleCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageOptions fitCenter()
    {
        return (ImageOptions)super.fitCenter();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageOptions dontAnimate()
    {
        return (ImageOptions)super.dontAnimate();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageOptions encodeFormat(@NonNull final Bitmap.CompressFormat format)
    {
        return (ImageOptions)super.encodeFormat(format);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageOptions encodeQuality(@IntRange(from = 0L, to = 100L) final int quality)
    {
        return (ImageOptions)super.encodeQuality(quality);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageOptions error(@Nullable final Drawable drawable)
    {
        return (ImageOptions)super.error(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageOptions error(@DrawableRes final int resourceId)
    {
        return (ImageOptions)super.error(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageOptions fallback(@Nullable final Drawable drawable)
    {
        return (ImageOptions)super.fallback(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageOptions fallback(@DrawableRes final int resourceId)
    {
        // The fallback drawable is shown when the model passed to load is null, such as a null
        // URL.
        return (ImageOptions)super.fallback(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageOptions format(@NonNull final com.bumptech.glide.load.DecodeFormat format)
    {
        return (ImageOptions)super.format(format);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageOptions frame(@IntRange(from = 0L) final long frameTimeMicros)
    {
        return (ImageOptions)super.frame(frameTimeMicros);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageOptions centerInside()
    {
        return (ImageOptions)super.centerInside();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageOptions circleCrop()
    {
        return (ImageOptions)super.circleCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageOptions disallowHardwareConfig()
    {
        // Stops Glide from decoding into hardware bitmaps, which allows pixel access to the
        // decoded result.
        return (ImageOptions)super.disallowHardwareConfig();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageOptions centerCrop()
    {
        return (ImageOptions)super.centerCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageOptions optionalTransform(@NonNull final com.bumptech.glide.load.Transformation<Bitmap> transformation)
    {
        return (ImageOptions)super.optionalTransform(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> ImageOptions optionalTransform(@NonNull final Class<Y> resourceClass, @NonNull final com.bumptech.glide.load.Transformation<Y> transformation)
    {
        return (ImageOptions)super.optionalTransform(resourceClass, transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageOptions onlyRetrieveFromCache(final boolean flag)
    {
        // When true, the request completes only from a cache and does not fetch from the source.
        return (ImageOptions)super.onlyRetrieveFromCache(flag);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageOptions signature(@NonNull final com.bumptech.glide.load.Key signature)
    {
        return (ImageOptions)super.signature(signature);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageOptions decode(@NonNull final Class<?> resourceClass)
    {
        return (ImageOptions)super.decode(resourceClass);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageOptions dontTransform()
    {
        // Clears the transformations set so far, so the image is shown as decoded.
        return (ImageOptions)super.dontTransform();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageOptions optionalCenterCrop()
    {
        return (ImageOptions)super.optionalCenterCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageOptions optionalCenterInside()
    {
        return (ImageOptions)super.optionalCenterInside();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageOptions optionalFitCenter()
    {
        return (ImageOptions)super.optionalFitCenter();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageOptions override(final int size)
    {
        // Same result as override(size, size).
        return (ImageOptions)super.override(size);
    }
}
