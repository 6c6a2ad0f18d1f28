package com.evdelin.framework.imageloader;

import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.bumptech.glide.h;
import com.bumptech.glide.load.engine.j;
import com.bumptech.glide.load.g;
import com.bumptech.glide.load.l;
import com.bumptech.glide.load.resource.bitmap.k;
import com.bumptech.glide.q.f;

/**
 * 返回值为ImageRequestOptions的请求配置。
 */
public final class ImageRequestOptions extends f implements Cloneable{

    /**
     * Every override casts the superclass result only to narrow the return type, so chained calls
     * keep ImageRequestOptions. The cast holds only while the superclass returns an object of this
     * class.
     */
    @CheckResult
    @Override
    public ImageRequestOptions clone() {
        return (ImageRequestOptions) super.clone();
    }

    /**
     * The multiplier is annotated to the range 0.0 to 1.0.
     */
    @CheckResult
    @Override
    public ImageRequestOptions a(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        return (ImageRequestOptions) super.a(sizeMultiplier);
    }

    @CheckResult
    @Override
    public ImageRequestOptions a(@NonNull j strategy) {
        return (ImageRequestOptions) super.a(strategy);
    }

    /**
     * 设置请求的优先级
     *
     * @param priority 新的优先级级别
     */
    @CheckResult
    @Override
    public ImageRequestOptions a(@NonNull h priority) {
        return (ImageRequestOptions) super.a(priority);
    }

    @CheckResult
    @Override
    public ImageRequestOptions a(@DrawableRes int drawableResourceId) {
        return (ImageRequestOptions) super.a(drawableResourceId);
    }

    @CheckResult
    @Override
    public ImageRequestOptions a(boolean skipMemoryCache) {
        return (ImageRequestOptions) super.a(skipMemoryCache);
    }

    @CheckResult
    @Override
    public ImageRequestOptions a(@IntRange(from = 0) int width, @IntRange(from = 0) int height) {
        return (ImageRequestOptions) super.a(width, height);
    }

    @CheckResult
    @Override
    public ImageRequestOptions a(@NonNull com.bumptech.glide.load.f transformation) {
        return (ImageRequestOptions) super.a(transformation);
    }

    @CheckResult
    @Override
    public <Y> ImageRequestOptions a(@NonNull g<Y> option, @NonNull Y value) {
        return (ImageRequestOptions) super.a(option, value);
    }

    @CheckResult
    @Override
    public ImageRequestOptions a(@NonNull Class<?> resourceClass) {
        return (ImageRequestOptions) super.a(resourceClass);
    }

    @CheckResult
    @Override
    public ImageRequestOptions a(@NonNull k strategy) {
        return (ImageRequestOptions) super.a(strategy);
    }

    @CheckResult
    @Override
    public ImageRequestOptions a(@NonNull l<Bitmap> transformation) {
        return (ImageRequestOptions) super.a(transformation);
    }

    @CheckResult
    @Override
    public ImageRequestOptions a(@NonNull com.bumptech.glide.q.a_2<?> other) {
        return (ImageRequestOptions) super.a(other);
    }

    @Override
    public ImageRequestOptions a() {
        return (ImageRequestOptions) super.a();
    }

    /**
     * Unlike the other overrides, this one ignores the superclass result and returns this, so the
     * chain always continues on this instance.
     */
    @Override
    public ImageRequestOptions B() {
        super.B();
        return this;
    }

    @Override
    public ImageRequestOptions C() {
        return (ImageRequestOptions) super.C();
    }

    @Override
    public ImageRequestOptions D() {
        return (ImageRequestOptions) super.D();
    }

    @Override
    public ImageRequestOptions E() {
        return (ImageRequestOptions) super.E();
    }

    @Override
    public ImageRequestOptions b(boolean enable) {
        return (ImageRequestOptions) super.b(enable);
    }

}
