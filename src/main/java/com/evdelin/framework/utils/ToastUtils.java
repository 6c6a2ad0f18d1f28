/*
 * Shows short toasts on the application context. Null or empty text is skipped, and the resource
 * overload resolves its string through ColorUtils first.
 */
package com.evdelin.framework.utils;

import android.text.TextUtils;
import android.widget.Toast;

import app.lifecycle.BaseApplication;

public class ToastUtils {

    public static void show(String message) {
        if (!TextUtils.isEmpty(message))
            Toast.makeText(BaseApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
    }

    public static void show(int resId) {
        show(ColorUtils.getString(resId));
    }
}
