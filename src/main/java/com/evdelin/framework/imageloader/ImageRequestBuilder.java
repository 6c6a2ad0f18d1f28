/*
 * RequestBuilder subclass whose option methods return ImageRequestBuilder, so calls chained off
 * ImageRequestManager keep this type to the end. Each override calls the Glide method and casts
 * its result; the cast holds because Glide returns either this builder or a clone of it, and clone
 * keeps the runtime class. The load and listener overrides return this instead of casting.
 */
package com.evdelin.framework.imageloader;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestListener;

/**
 * 用于提供符合的Builder配置。
 * @param <TranscodeType>
 */
public class ImageRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * Package-private. Instances are created by ImageRequestManager.as(Class), which passes the
     * manager itself as requestManager.
     */
    ImageRequestBuilder(com.bumptech.glide.Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        // Passes everything to RequestBuilder unchanged; transcodeClass fixes the result type the
        // request delivers, for example Bitmap when the builder comes from asBitmap().
        super(glide, requestManager, transcodeClass, context);
    }

    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> clone() {
        // Object.clone keeps the runtime class, so the copy is still an ImageRequestBuilder with
        // the same fields.
        return (ImageRequestBuilder<TranscodeType>)super.clone();
    }

    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        // The factor must be between 0 and 1; 0.5 loads the image at half the size of its target.
        return (ImageRequestBuilder<TranscodeType>)super.sizeMultiplier(sizeMultiplier);
    }

    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (ImageRequestBuilder<TranscodeType>)super.diskCacheStrategy(strategy);
    }

    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> priority(@NonNull Priority priority) {
        return (ImageRequestBuilder<TranscodeType>)super.priority(priority);
    }

    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> placeholder(@DrawableRes int resourceId) {
        return (ImageRequestBuilder<TranscodeType>)super.placeholder(resourceId);
    }

    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> skipMemoryCache(boolean skipMemoryCache) {
        return (ImageRequestBuilder<TranscodeType>)super.skipMemoryCache(skipMemoryCache);
    }

    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> override(@IntRange(from = 0) int width, @IntRange(from = 0) int height) {
        // Width and height are pixel sizes of at least 0 used in place of the target view's size;
        // override(200, 100) decodes for a 200 by 100 box.
        return (ImageRequestBuilder<TranscodeType>)super.override(width, height);
    }

    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> signature(@NonNull Key transformation) {
        return (ImageRequestBuilder<TranscodeType>)super.signature(transformation);
    }

    @CheckResult
    @Override
    public <Y> ImageRequestBuilder<TranscodeType> set(@NonNull Option<Y> option, @NonNull Y value) {
        // Stores a typed option value, keyed by the Option, for the decoders and loaders of this
        // request.
        return (ImageRequestBuilder<TranscodeType>)super.set(option, value);
    }

    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> decode(@NonNull Class<?> resourceClass) {
        return (ImageRequestBuilder<TranscodeType>)super.decode(resourceClass);
    }

    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> downsample(@NonNull DownsampleStrategy strategy) {
        return (ImageRequestBuilder<TranscodeType>)super.downsample(strategy);
    }

    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
        return (ImageRequestBuilder<TranscodeType>)super.transform(transformation);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> centerCrop() {
        // These transform helpers lack @CheckResult, so calling one without using its result
        // raises no lint warning.
        return (ImageRequestBuilder<TranscodeType>)super.centerCrop();
    }

    @Override
    public ImageRequestBuilder<TranscodeType> centerInside() {
        return (ImageRequestBuilder<TranscodeType>)super.centerInside();
    }

    @Override
    public ImageRequestBuilder<TranscodeType> circleCrop() {
        return (ImageRequestBuilder<TranscodeType>)super.circleCrop();
    }

    @Override
    public ImageRequestBuilder<TranscodeType> useAnimationPool(boolean retainImageAfterDrawable) {
        return (ImageRequestBuilder<TranscodeType>)super.useAnimationPool(retainImageAfterDrawable);
    }

    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> apply(@NonNull com.bumptech.glide.request.BaseRequestOptions<?> options) {
        // Merges options into this request; values set in options win over those already set here.
        return (ImageRequestBuilder<TranscodeType>)super.apply(options);
    }

    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> listener(@NonNull RequestListener<TranscodeType> transitionOptions) {
        // In Glide, listener replaces any listeners added before, and this builder itself is
        // returned.
        super.listener(transitionOptions);
        return this;
    }

    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> load(@Nullable Object model) {
        // The model may be a URL string, Uri, File, resource id or any type Glide has a loader
        // for; this builder is returned as it is.
        super.load(model);
        return this;
    }

    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> load(@Nullable String string) {
        super.load(string);
        return this;
    }

    @Override
    public ImageRequestBuilder<TranscodeType> load(Integer resourceId) {
        // An Integer model is loaded as an Android resource id.
        return (ImageRequestBuilder<TranscodeType>)super.load(resourceId);
    }
}
