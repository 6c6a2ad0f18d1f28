package com.evdelin.framework.utils;

public class WidthUtil {

    public static int dpToPx(float dp) {
        return DensityUtils.dp2px(dp);
    }
}
