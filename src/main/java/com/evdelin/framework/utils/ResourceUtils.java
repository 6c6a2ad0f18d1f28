/*
 * Resolves colours and drawables against the application object. Colours go through ColorUtils,
 * and drawables go through ContextCompat with the same application context.
 */
package com.evdelin.framework.utils;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import app.lifecycle.BaseApplication;

public class ResourceUtils {

    public static int getColor(int resId) {
        return ColorUtils.getColor(resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(BaseApplication.getInstance(), resId);
    }
}
