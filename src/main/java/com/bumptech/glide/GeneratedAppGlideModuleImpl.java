/*
 * Hands each of Glide's module callbacks (options, component registration and the manifest-parsing
 * flag) to one AppGlideModuleProgress built in the constructor, and returns its results unchanged.
 * No module classes are excluded. The request manager factory it supplies builds an
 * ImageRequestManager from the same four arguments Glide passes on each call.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.evdelin.framework.imageloader.AppGlideModuleProgress;
import com.evdelin.framework.imageloader.ImageRequestManager;

import java.util.Collections;
import java.util.Set;

/**
 * The glue Glide looks up by this name (its annotation processor's output, written here for the
 * renamed generated API): runs AppGlideModuleProgress and makes every request manager an
 * ImageRequestManager, so that ImageLoader's casts hold.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final AppGlideModuleProgress appGlideModule;

    /**
     * The context argument is not used, because the delegate is built with no arguments.
     */
    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new AppGlideModuleProgress();
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    public Set<Class<?>> getExcludedModuleClasses() {
        // An immutable empty set, so no discovered module is skipped.
        return Collections.emptySet();
    }

    @NonNull
    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // A new factory object on each call, and each build creates a new manager instead of
        // reusing one.
        return new RequestManagerRetriever.RequestManagerFactory() {
            @NonNull
            @Override
            public RequestManager build(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                                        @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
                return new ImageRequestManager(glide, lifecycle, treeNode, context);
            }
        };
    }
}
