/*
 * Static entry points that ask Glide for the request manager tied to a Context or Fragment
 * lifecycle and hand it back as an ImageRequestManager.
 */
package com.evdelin.framework.imageloader;

import android.content.Context;

import androidx.annotation.NonNull;

public final class ImageLoader {

    /**
     * 根据Context获取ImageRequestManager。
     */
    @NonNull
    public static ImageRequestManager with(@NonNull Context context) {
        // The cast throws ClassCastException unless the manager Glide returns is an
        // ImageRequestManager.
        return (ImageRequestManager)com.bumptech.glide.Glide.with(context);
    }

    /**
     * 根据页面获取ImageRequestManager。
     */
    @NonNull
    public static ImageRequestManager with(@NonNull androidx.fragment.app.Fragment fragment) {
        return (ImageRequestManager)com.bumptech.glide.Glide.with(fragment);
    }

}
