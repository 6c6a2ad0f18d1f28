/*
 * Converts whole dp to pixels through DensityUtils.dp2px, rounding the same way.
 */
package com.evdelin.framework.utils;

public class WidthUtil {

    public static int dpToPx(int dp) {
        return DensityUtils.dp2px(dp);
    }
}
