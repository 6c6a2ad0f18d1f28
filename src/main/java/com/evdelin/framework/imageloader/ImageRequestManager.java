package com.evdelin.framework.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.j;
import com.bumptech.glide.n.h;
import com.bumptech.glide.n.m;
import com.bumptech.glide.q.f;

/**
 * 用于管理资源的获取。
 *
 * <p>自然的，{@link #a(Class)}为构造的使用接口。<br>
 * 其他接口用于向ImageRequestBuilder简单透出传图方式。
 *
 * @see ImageLoader
 */
public class ImageRequestManager extends j {

    public ImageRequestManager(com.bumptech.glide.c_2 glide, h lifecycle, m treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @NonNull
    @Override
    public <ResourceType> ImageRequestBuilder<ResourceType> a(@NonNull Class<ResourceType> resourceClass) {
        // Every builder made here is an ImageRequestBuilder. The casts in b(), c(), loadString and
        // loadInteger depend on the superclass results being of that type.
        return (ImageRequestBuilder<ResourceType>)new ImageRequestBuilder<>(a, this, resourceClass, b);
    }

    @NonNull
    @Override
    public ImageRequestBuilder<Bitmap> b() {
        return (ImageRequestBuilder<Bitmap>)super.b();
    }

    @NonNull
    @Override
    public ImageRequestBuilder<Drawable> c() {
        return (ImageRequestBuilder<Drawable>)super.c();
    }

    @NonNull
    public ImageRequestBuilder<Drawable> loadString(@Nullable String string) {
        // These are named methods rather than overloads, so callers get a Drawable builder typed
        // as ImageRequestBuilder without casting.
        return (ImageRequestBuilder<Drawable>)super.a(string);
    }

    public ImageRequestBuilder<Drawable> loadInteger(@Nullable Integer resourceId) {
        return (ImageRequestBuilder<Drawable>)super.a(resourceId);
    }

    @Override
    protected void a(@NonNull f options) {
        // In both branches the superclass receives an ImageRequestOptions. A caller's options of
        // another type are copied and never passed on directly.
        if (options instanceof ImageRequestOptions) {
            // ImageRequestOptions直接使用
            super.a(options);
        } else {
            // 其余的配置复制到新的ImageRequestOptions中再使用
            super.a(new ImageRequestOptions().a(options));
        }
    }
}
