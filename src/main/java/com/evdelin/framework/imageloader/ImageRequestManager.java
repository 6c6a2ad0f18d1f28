/*
 * RequestManager subclass that makes every builder it hands out an ImageRequestBuilder and keeps
 * its default options as ImageRequestOptions. as() is the one place builders are created;
 * asBitmap, asDrawable, loadString and loadInteger go through Glide methods that reach as().
 */
package com.evdelin.framework.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

/**
 * 用于管理资源的获取。
 *
 * <p>自然的，{@link #as(Class)}为构造的使用接口。<br>
 * 其他接口用于向ImageRequestBuilder简单透出传图方式。
 *
 * @see ImageLoader
 */
public class ImageRequestManager extends RequestManager {

    public ImageRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @NonNull
    @Override
    public <ResourceType> ImageRequestBuilder<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // Every builder made here is an ImageRequestBuilder. The casts in asBitmap(), asDrawable(), loadString and
        // loadInteger depend on the superclass results being of that type.
        return (ImageRequestBuilder<ResourceType>)new ImageRequestBuilder<>(glide, this, resourceClass, context);
    }

    @NonNull
    @Override
    public ImageRequestBuilder<Bitmap> asBitmap() {
        // Glide's asBitmap calls as(Bitmap.class) and then applies bitmap decoding options, so the
        // result is an ImageRequestBuilder.
        return (ImageRequestBuilder<Bitmap>)super.asBitmap();
    }

    @NonNull
    @Override
    public ImageRequestBuilder<Drawable> asDrawable() {
        return (ImageRequestBuilder<Drawable>)super.asDrawable();
    }

    @NonNull
    public ImageRequestBuilder<Drawable> loadString(@Nullable String string) {
        // Glide's load(String) is asDrawable().load(string), so the URL or path comes back on a
        // Drawable builder.
        return (ImageRequestBuilder<Drawable>)super.load(string);
    }

    public ImageRequestBuilder<Drawable> loadInteger(@Nullable Integer resourceId) {
        return (ImageRequestBuilder<Drawable>)super.load(resourceId);
    }

    @Override
    protected void setRequestOptions(@NonNull RequestOptions options) {
        // Keeping the stored defaults as ImageRequestOptions lets later option calls on them
        // return that type; for example a plain RequestOptions with centerCrop is first copied
        // onto a new ImageRequestOptions.
        if (options instanceof ImageRequestOptions) {
            // ImageRequestOptions直接使用
            super.setRequestOptions(options);
        } else {
            // 其余的配置复制到新的ImageRequestOptions中再使用
            super.setRequestOptions(new ImageRequestOptions().apply(options));
        }
    }
}
