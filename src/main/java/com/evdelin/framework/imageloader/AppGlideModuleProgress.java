/*
 * Glide app module that swaps Glide's network loader for GlideUrl models, so every URL image is
 * fetched through an OkHttp loader built on the client from GlideProgressManager.
 */
package com.evdelin.framework.imageloader;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.evdelin.framework.imageloader.progress.GlideProgressManager;

import java.io.InputStream;

public class AppGlideModuleProgress extends AppGlideModule {

    @Override
    public void registerComponents(@NonNull Context context, Glide glide, @NonNull Registry registry) {
        super.registerComponents(context, glide, registry);
        // replace drops the default GlideUrl-to-InputStream loaders, so no other HTTP stack
        // handles these loads.
        registry.replace(GlideUrl.class, InputStream.class,
                new OkHttpUrlLoader.Factory(GlideProgressManager.getClient()));
    }

    @Override
    public void applyOptions(@NonNull Context context, GlideBuilder builder) {
        super.applyOptions(context, builder);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Returning false stops Glide from scanning AndroidManifest.xml for older module entries.
        return false;
    }

}
