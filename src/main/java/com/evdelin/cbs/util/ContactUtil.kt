/*
 * Copies a contact value to the clipboard under its type as the label. For email it then opens a
 * mail composer, and for wechat it opens the WeChat app, when one resolves. The toast says whether
 * an app was opened or the value was only copied.
 */
package com.evdelin.cbs.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.evdelin.cbs.app.application.CBSApplication

/**
 * Contact rows: the value is copied; "email" then opens a mail app, "wechat" opens WeChat.
 */
object ContactUtil {

    @JvmStatic
    fun onContactClick(value: String, type: String) {
        // The intent is started from the application context, so it needs FLAG_ACTIVITY_NEW_TASK.
        val context = CBSApplication.getInstance()
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(type, value))
        val intent = when (type) {
            "email" -> Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$value"))
            "wechat" -> context.packageManager.getLaunchIntentForPackage("com.tencent.mm")
            else -> null
        }
        // Any type other than email, unknown ones included, is labelled 微信号.
        val label = if (type == "email") "邮箱" else "微信号"
        if (intent != null && intent.resolveActivity(context.packageManager) != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            showToast("${label}已复制，正在打开")
        } else {
            showToast("${label}已复制到剪贴板")
        }
    }
}
