/*
 * Thin wrappers over android.util.Log; String.valueOf turns a null message into the text "null",
 * and log writes at debug level.
 */
package com.evdelin.framework.utils;

import android.util.Log;

public class Logger {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }
}
