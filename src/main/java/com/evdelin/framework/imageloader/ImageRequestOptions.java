/*
 * RequestOptions subclass whose setters return ImageRequestOptions, so option chains keep this
 * type and ImageRequestManager can store them as defaults. Each override casts the superclass
 * result, which is either this object or, after autoClone, a copy made by clone; Object.clone
 * keeps the runtime class, so the cast holds.
 */
package com.evdelin.framework.imageloader;

import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * 返回值为ImageRequestOptions的请求配置。
 */
public final class ImageRequestOptions extends RequestOptions implements Cloneable{

    @CheckResult
    @Override
    public ImageRequestOptions clone() {
        // A shallow copy of all option fields, still of this class.
        return (ImageRequestOptions) super.clone();
    }

    @CheckResult
    @Override
    public ImageRequestOptions sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        // The factor must lie between 0 and 1; the decode size is the target size times it.
        return (ImageRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @CheckResult
    @Override
    public ImageRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        // Picks which of the source and transformed images Glide writes to disk;
        // DiskCacheStrategy.NONE writes neither.
        return (ImageRequestOptions) super.diskCacheStrategy(strategy);
    }

    /**
     * 设置请求的优先级
     *
     * @param priority 新的优先级级别
     */
    @CheckResult
    @Override
    public ImageRequestOptions priority(@NonNull Priority priority) {
        return (ImageRequestOptions) super.priority(priority);
    }

    @CheckResult
    @Override
    public ImageRequestOptions placeholder(@DrawableRes int drawableResourceId) {
        // The drawable resource is shown while the load runs.
        return (ImageRequestOptions) super.placeholder(drawableResourceId);
    }

    @CheckResult
    @Override
    public ImageRequestOptions skipMemoryCache(boolean skipMemoryCache) {
        // true keeps the result out of the memory cache; disk caching is unaffected.
        return (ImageRequestOptions) super.skipMemoryCache(skipMemoryCache);
    }

    @CheckResult
    @Override
    public ImageRequestOptions override(@IntRange(from = 0) int width, @IntRange(from = 0) int height) {
        return (ImageRequestOptions) super.override(width, height);
    }

    @CheckResult
    @Override
    public ImageRequestOptions signature(@NonNull Key transformation) {
        // The key is mixed into the cache key, so changing it forces a fresh load of the same
        // model.
        return (ImageRequestOptions) super.signature(transformation);
    }

    @CheckResult
    @Override
    public <Y> ImageRequestOptions set(@NonNull Option<Y> option, @NonNull Y value) {
        return (ImageRequestOptions) super.set(option, value);
    }

    @CheckResult
    @Override
    public ImageRequestOptions decode(@NonNull Class<?> resourceClass) {
        return (ImageRequestOptions) super.decode(resourceClass);
    }

    @CheckResult
    @Override
    public ImageRequestOptions downsample(@NonNull DownsampleStrategy strategy) {
        return (ImageRequestOptions) super.downsample(strategy);
    }

    @CheckResult
    @Override
    public ImageRequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
        return (ImageRequestOptions) super.transform(transformation);
    }

    @CheckResult
    @Override
    public ImageRequestOptions apply(@NonNull com.bumptech.glide.request.BaseRequestOptions<?> other) {
        // Copies every option set in other onto this object, replacing matching values here.
        return (ImageRequestOptions) super.apply(other);
    }

    @Override
    public ImageRequestOptions autoClone() {
        // After this, each further setter works on and returns a fresh copy, leaving the locked
        // original unchanged.
        return (ImageRequestOptions) super.autoClone();
    }

    @Override
    public ImageRequestOptions lock() {
        super.lock();
        // Returns this so chaining keeps the subclass type; once locked, direct changes throw
        // unless autoClone was set.
        return this;
    }

    @Override
    public ImageRequestOptions centerCrop() {
        return (ImageRequestOptions) super.centerCrop();
    }

    @Override
    public ImageRequestOptions centerInside() {
        return (ImageRequestOptions) super.centerInside();
    }

    @Override
    public ImageRequestOptions circleCrop() {
        // Crops the image to a circle centred in the target.
        return (ImageRequestOptions) super.circleCrop();
    }

    @Override
    public ImageRequestOptions useAnimationPool(boolean enable) {
        return (ImageRequestOptions) super.useAnimationPool(enable);
    }

}
