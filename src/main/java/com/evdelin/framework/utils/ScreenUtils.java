/*
 * Forwards screen width to DensityUtils and status-bar height to StatusBarUtils, so both sets of
 * names give the same values.
 */
package com.evdelin.framework.utils;

import android.content.Context;

public class ScreenUtils {

    public static int getScreenWidth() {
        return DensityUtils.getScreenWidth();
    }

    public static int getStatusBarHeight(Context context) {
        return StatusBarUtils.getStatusBarHeight(context);
    }
}
