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

/**
 * Subclass whose overrides only cast the superclass result, so chained calls keep the ImageOptions
 * type. Each cast succeeds only if the superclass returns this object or one of the same runtime
 * class; otherwise a ClassCastException is thrown.
 */
public final class ImageOptions extends com.ixlavan.mudown.utils.RequestOptions implements Cloneable {
    /**
     * These are built lazily on first use. The same instance is then returned to every caller, so
     * any change made through a returned object is seen by all later callers.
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
        // The check and the assignment are not synchronized, so two threads can each build an
        // instance; the last one stored is kept.
        if (ImageOptions.cachedDontAnimate == null) {
            ImageOptions.cachedDontAnimate = new ImageOptions().u().b();
        }
        return ImageOptions.cachedDontAnimate;
    }

    @CheckResult
    @NonNull
    public static ImageOptions dontTransformOptions()
    {
        // Same lazy, shared pattern as noAnimationOptions, applied to t().
        if (ImageOptions.cachedDontTransform == null) {
            ImageOptions.cachedDontTransform = new ImageOptions().t().b();
        }
        return ImageOptions.cachedDontTransform;
    }

    @CheckResult
    @NonNull
    public static ImageOptions dontAnimateOptions()
    {
        // Same lazy, shared pattern, applied to C().
        if (ImageOptions.cachedNoTransformAnimate == null) {
            ImageOptions.cachedNoTransformAnimate = new ImageOptions().C().b();
        }
        return ImageOptions.cachedNoTransformAnimate;
    }

    @CheckResult
    @NonNull
    public static ImageOptions centerCropOptions()
    {
        // Same lazy, shared pattern, applied to m().
        if (ImageOptions.cachedCenterCrop == null) {
            ImageOptions.cachedCenterCrop = new ImageOptions().m().b();
        }
        return ImageOptions.cachedCenterCrop;
    }

    @CheckResult
    @NonNull
    public static ImageOptions fitCenterOptions()
    {
        // Same lazy, shared pattern, applied to j().
        if (ImageOptions.cachedFitCenter == null) {
            ImageOptions.cachedFitCenter = new ImageOptions().j().b();
        }
        return ImageOptions.cachedFitCenter;
    }

    @CheckResult
    @NonNull
    public static ImageOptions circleCropOptions()
    {
        // Same lazy, shared pattern, applied to n().
        if (ImageOptions.cachedCircleCrop == null) {
            ImageOptions.cachedCircleCrop = new ImageOptions().n().b();
        }
        return ImageOptions.cachedCircleCrop;
    }

    @CheckResult
    @NonNull
    public static ImageOptions withCompressQuality(@IntRange(from = 0L, to = 100L) final int value)
    {
        return new ImageOptions().x(value);
    }

    @CheckResult
    @NonNull
    public static ImageOptions withDecodeFormat(@NonNull final com.bumptech.glide.load.DecodeFormat format)
    {
        return new ImageOptions().format(format);
    }

    @CheckResult
    @NonNull
    public static ImageOptions withDiskCacheStrategy(@NonNull final com.bumptech.glide.load.engine.DiskCacheStrategy strategy)
    {
        return new ImageOptions().diskCacheStrategy(strategy);
    }

    @CheckResult
    @NonNull
    public static ImageOptions withDownsampleStrategy(@NonNull final com.bumptech.glide.load.resource.bitmap.DownsampleStrategy strategy)
    {
        return new ImageOptions().downsample(strategy);
    }

    @CheckResult
    @NonNull
    public static ImageOptions withErrorDrawable(@Nullable final Drawable drawable)
    {
        return new ImageOptions().z(drawable);
    }

    @CheckResult
    @NonNull
    public static ImageOptions withErrorResource(@DrawableRes final int id)
    {
        return new ImageOptions().y(id);
    }

    @CheckResult
    @NonNull
    public static ImageOptions withFrameDuration(@IntRange(from = 0L) final long value)
    {
        return new ImageOptions().frame(value);
    }

    @CheckResult
    @NonNull
    public static <T> ImageOptions withOption(@NonNull final com.bumptech.glide.load.Option<T> option, @NonNull final T value)
    {
        return new ImageOptions().set(option, value);
    }

    @CheckResult
    @NonNull
    public static ImageOptions withOverrideDimensions(final int width, final int height)
    {
        return new ImageOptions().override(width, height);
    }

    @CheckResult
    @NonNull
    public static ImageOptions withOverrideSize(final int size)
    {
        return new ImageOptions().A0(size);
    }

    @CheckResult
    @NonNull
    public static ImageOptions withPlaceholderDrawable(@Nullable final Drawable drawable)
    {
        return new ImageOptions().D0(drawable);
    }

    @CheckResult
    @NonNull
    public static ImageOptions withPlaceholderResource(@DrawableRes final int id)
    {
        return new ImageOptions().C0(id);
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
        return new ImageOptions().decode(resourceClass);
    }

    @CheckResult
    @NonNull
    public static ImageOptions withSignature(@NonNull final com.bumptech.glide.load.Key signature)
    {
        return new ImageOptions().signature(signature);
    }

    @CheckResult
    @NonNull
    public static ImageOptions withSizeMultiplier(@FloatRange(from = 0.0, to = 1.0) final float sizeMultiplier)
    {
        return new ImageOptions().sizeMultiplier(sizeMultiplier);
    }

    @CheckResult
    @NonNull
    public static ImageOptions withSkipMemoryCache(final boolean skipMemoryCache)
    {
        return new ImageOptions().M0(skipMemoryCache);
    }

    @CheckResult
    @NonNull
    public static ImageOptions withTransformation(@NonNull final com.bumptech.glide.load.Transformation<Bitmap> transformation)
    {
        return new ImageOptions().P0(transformation);
    }

    @CheckResult
    @NonNull
    public static ImageOptions withIntValue(@IntRange(from = 0L) final int value)
    {
        return new ImageOptions().O0(value);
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
        // The cast relies on super.clone() producing an object of this runtime class.
        return (ImageOptions)super.clone();
    }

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
        return (ImageOptions)super.apply(options);
    }

    @Override
    @NonNull
    public ImageOptions b()
    {
        return (ImageOptions)super.b();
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
    public ImageOptions D0(@Nullable final Drawable drawable)
    {
        return (ImageOptions)super.D0(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageOptions C0(@DrawableRes final int resourceId)
    {
        return (ImageOptions)super.C0(resourceId);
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
    public ImageOptions M0(final boolean skipMemoryCache)
    {
        return (ImageOptions)super.M0(skipMemoryCache);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageOptions theme(@Nullable final Resources.Theme theme)
    {
        return (ImageOptions)super.theme(theme);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageOptions O0(@IntRange(from = 0L) final int value)
    {
        return (ImageOptions)super.O0(value);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageOptions P0(@NonNull final com.bumptech.glide.load.Transformation<Bitmap> transformation)
    {
        return (ImageOptions)super.P0(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> ImageOptions S0(@NonNull final Class<Y> resourceClass, @NonNull final com.bumptech.glide.load.Transformation<Y> transformation)
    {
        return (ImageOptions)super.S0(resourceClass, transformation);
    }

    @Override
    @SafeVarargs
    @CheckResult
    @NonNull
    public final ImageOptions U0(@NonNull final com.bumptech.glide.load.Transformation<Bitmap>... transformations)
    {
        return (ImageOptions)super.U0(transformations);
    }

    @Override
    @Deprecated
    @SafeVarargs
    @CheckResult
    @NonNull
    public final ImageOptions V0(@NonNull final com.bumptech.glide.load.Transformation<Bitmap>... transformations)
    {
        return (ImageOptions)super.V0(transformations);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageOptions W0(final boolean flag)
    {
        return (ImageOptions)super.W0(flag);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageOptions X0(final boolean flag)
    {
        return (ImageOptions)super.X0(flag);
    }

    @Override
    @NonNull
    public ImageOptions q0()
    {
        return (ImageOptions)super.q0();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageOptions u0()
    {
        return (ImageOptions)super.u0();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageOptions C()
    {
        return (ImageOptions)super.C();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageOptions t()
    {
        return (ImageOptions)super.t();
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
    public ImageOptions x(@IntRange(from = 0L, to = 100L) final int quality)
    {
        return (ImageOptions)super.x(quality);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageOptions z(@Nullable final Drawable drawable)
    {
        return (ImageOptions)super.z(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageOptions y(@DrawableRes final int resourceId)
    {
        return (ImageOptions)super.y(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageOptions B(@Nullable final Drawable drawable)
    {
        return (ImageOptions)super.B(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageOptions A(@DrawableRes final int resourceId)
    {
        return (ImageOptions)super.A(resourceId);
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
    public ImageOptions m()
    {
        return (ImageOptions)super.m();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageOptions n()
    {
        return (ImageOptions)super.n();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageOptions r()
    {
        return (ImageOptions)super.r();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageOptions j()
    {
        return (ImageOptions)super.j();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageOptions x0(@NonNull final com.bumptech.glide.load.Transformation<Bitmap> transformation)
    {
        return (ImageOptions)super.x0(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> ImageOptions z0(@NonNull final Class<Y> resourceClass, @NonNull final com.bumptech.glide.load.Transformation<Y> transformation)
    {
        return (ImageOptions)super.z0(resourceClass, transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageOptions r0(final boolean flag)
    {
        return (ImageOptions)super.r0(flag);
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
    public ImageOptions u()
    {
        return (ImageOptions)super.u();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageOptions s0()
    {
        return (ImageOptions)super.s0();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageOptions t0()
    {
        return (ImageOptions)super.t0();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageOptions v0()
    {
        return (ImageOptions)super.v0();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageOptions A0(final int size)
    {
        return (ImageOptions)super.A0(size);
    }
}
