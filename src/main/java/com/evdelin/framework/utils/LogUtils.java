/*
 * Writes report messages to the error log under the fixed tag "report".
 */
package com.evdelin.framework.utils;

public class LogUtils {

    public static void report(String msg) {
        Logger.e("report", msg);
    }
}
