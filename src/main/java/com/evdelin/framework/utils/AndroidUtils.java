/*
 * Returns the status bar height straight from StatusBarUtils, with no other work.
 */
package com.evdelin.framework.utils;

import android.content.Context;

public class AndroidUtils {

    public static int getStatusBarHeight(Context context) {
        return StatusBarUtils.getStatusBarHeight(context);
    }
}
