/*
 * Static shortcuts that resolve colour and string resource ids against the object from
 * BaseApplication.getInstance(), so callers pass no Context. getColorByRes and to only forward to
 * getColor.
 */
package com.evdelin.framework.utils;

import androidx.core.content.ContextCompat;

import app.lifecycle.BaseApplication;

/**
 * Colours and strings of the app's resources.
 */
public class ColorUtils {

    public static int getColor(int resId) {
        return ContextCompat.getColor(BaseApplication.getInstance(), resId);
    }

    public static int getColorByRes(int resId) {
        return getColor(resId);
    }

    public static int to(int resId) {
        return getColor(resId);
    }

    public static String getString(int resId) {
        return BaseApplication.getInstance().getString(resId);
    }

    /**
     * args fill the string's format placeholders in order, as String.format does; with no args the
     * text is returned as it is.
     */
    public static String formatString(int resId, Object... args) {
        return BaseApplication.getInstance().getString(resId, args);
    }
}
