package com.evdelin.framework.imageloader;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.h;
import com.bumptech.glide.i;
import com.bumptech.glide.j;
import com.bumptech.glide.load.f;
import com.bumptech.glide.load.g;
import com.bumptech.glide.load.l;
import com.bumptech.glide.load.resource.bitmap.k;
import com.bumptech.glide.q.e_2;

/**
 * 用于提供符合的Builder配置。
 * @param <TranscodeType>
 */
public class ImageRequestBuilder<TranscodeType> extends i<TranscodeType> implements Cloneable {

    /**
     * Package-private. Instances are created by ImageRequestManager.a(Class), which passes the
     * manager itself as requestManager.
     */
    ImageRequestBuilder(com.bumptech.glide.c_2 glide, j requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Every override here only narrows the return type by casting the superclass result. The cast
     * holds only while the superclass returns this builder or an object of the same class.
     */
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> clone() {
        return (ImageRequestBuilder<TranscodeType>)super.clone();
    }

    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> a(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        return (ImageRequestBuilder<TranscodeType>)super.a(sizeMultiplier);
    }

    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> a(@NonNull com.bumptech.glide.load.engine.j strategy) {
        return (ImageRequestBuilder<TranscodeType>)super.a(strategy);
    }

    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> a(@NonNull h priority) {
        return (ImageRequestBuilder<TranscodeType>)super.a(priority);
    }

    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> a(@DrawableRes int resourceId) {
        return (ImageRequestBuilder<TranscodeType>)super.a(resourceId);
    }

    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> a(boolean skipMemoryCache) {
        return (ImageRequestBuilder<TranscodeType>)super.a(skipMemoryCache);
    }

    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> a(@IntRange(from = 0) int width, @IntRange(from = 0) int height) {
        // Width and height are annotated as non-negative.
        return (ImageRequestBuilder<TranscodeType>)super.a(width, height);
    }

    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> a(@NonNull f transformation) {
        return (ImageRequestBuilder<TranscodeType>)super.a(transformation);
    }

    @CheckResult
    @Override
    public <Y> ImageRequestBuilder<TranscodeType> a(@NonNull g<Y> option, @NonNull Y value) {
        return (ImageRequestBuilder<TranscodeType>)super.a(option, value);
    }

    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> a(@NonNull Class<?> resourceClass) {
        return (ImageRequestBuilder<TranscodeType>)super.a(resourceClass);
    }

    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> a(@NonNull k strategy) {
        return (ImageRequestBuilder<TranscodeType>)super.a(strategy);
    }

    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> a(@NonNull l<Bitmap> transformation) {
        return (ImageRequestBuilder<TranscodeType>)super.a(transformation);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> C() {
        return (ImageRequestBuilder<TranscodeType>)super.C();
    }

    @Override
    public ImageRequestBuilder<TranscodeType> D() {
        return (ImageRequestBuilder<TranscodeType>)super.D();
    }

    @Override
    public ImageRequestBuilder<TranscodeType> E() {
        return (ImageRequestBuilder<TranscodeType>)super.E();
    }

    @Override
    public ImageRequestBuilder<TranscodeType> b(boolean retainImageAfterDrawable) {
        return (ImageRequestBuilder<TranscodeType>)super.b(retainImageAfterDrawable);
    }

    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> a(@NonNull com.bumptech.glide.q.a_2<?> options) {
        return (ImageRequestBuilder<TranscodeType>)super.a(options);
    }

    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> a(@NonNull e_2<TranscodeType> transitionOptions) {
        // Unlike the casting overrides, this one returns this, so the chain stays on this builder
        // whatever the superclass returns.
        super.a(transitionOptions);
        return this;
    }

    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> a(@Nullable Object model) {
        // Returns this rather than the superclass result, like the transition override above.
        super.a(model);
        return this;
    }

    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> a(@Nullable String string) {
        super.a(string);
        return this;
    }

    @Override
    public ImageRequestBuilder<TranscodeType> a(Integer resourceId) {
        // Unlike the String and Object overloads, this casts the superclass result instead of
        // returning this.
        return (ImageRequestBuilder<TranscodeType>)super.a(resourceId);
    }
}
