/*
 * Shows a message as a short toast through ToastUtils, which drops null or empty text.
 */
package com.evdelin.framework.utils;

public class MessageHelper {

    public static void showMessage(String message) {
        ToastUtils.show(message);
    }
}
