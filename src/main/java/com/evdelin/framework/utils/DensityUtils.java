/*
 * Converts dp to whole pixels and gives the screen size from Resources.getSystem() display
 * metrics, which need no Context and so reflect the whole display rather than any one activity's
 * configuration. Each dp overload, whatever its name, ends in dp2px(float).
 */
package com.evdelin.framework.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * dp to px and screen size, from the system display metrics.
 */
public class DensityUtils {

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before the int cast rounds positive results half up: 10dp at density 2.75 is
        // 27.5, plus 0.5 gives 28, where a plain cast would give 27.
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int dp2px(int dp) {
        return dp2px((float) dp);
    }

    public static int dp(float dp) {
        return dp2px(dp);
    }

    public static int dp(int dp) {
        return dp2px((float) dp);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    public static int dpToPx(int dp) {
        return dp2px((float) dp);
    }

    public static int dip2px(float dp) {
        return dp2px(dp);
    }

    public static int dip2px(int dp) {
        return dp2px((float) dp);
    }

    /**
     * Width and height are in pixels of the current orientation, as the system metrics report
     * them.
     */
    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int screenWidth() {
        return getScreenWidth();
    }

    public static int screenHeight() {
        return metrics().heightPixels;
    }
}
