package com.evdelin.cbs.util

import android.content.Context
import com.evdelin.cbs.app.application.CBSApplication

/**
 * The preferences file that Flutter's shared_preferences plugin reads; keys come as "flutter.X".
 */
object FlutterPrefs {
    fun saveString(key: String, value: String?) {
        val editor = CBSApplication.getInstance().getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE).edit()
        if (value == null) editor.remove(key) else editor.putString(key, value)
        editor.apply()
    }
}
