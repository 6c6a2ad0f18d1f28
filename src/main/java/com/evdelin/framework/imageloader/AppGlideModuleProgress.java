package com.evdelin.framework.imageloader;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Registry;
import com.bumptech.glide.load.n.g;
import com.evdelin.framework.imageloader.progress.GlideProgressManager;

import java.io.InputStream;

/**
 * Image module that registers a loader built on GlideProgressManager's client.
 */
public class AppGlideModuleProgress extends com.bumptech.glide.o.a_2 {

    @Override
    public void a(@NonNull Context context, com.bumptech.glide.c_2 glide, @NonNull Registry registry) {
        super.a(context, glide, registry);
        // The registered loader is built from GlideProgressManager.getClient(), so loads through
        // it use that shared client.
        registry.b(g.class, InputStream.class,
                new com.bumptech.glide.integration.okhttp3.c_2.a_2(GlideProgressManager.getClient()));
    }

    @Override
    public void a(@NonNull Context context, com.bumptech.glide.d_2 builder) {
        super.a(context, builder);
    }

    @Override
    public boolean a() {
        return false;
    }

}
