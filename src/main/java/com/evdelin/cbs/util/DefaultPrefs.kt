/*
 * Wraps reads and writes of the preferences file named default, and every write is applied
 * asynchronously.
 */
package com.evdelin.cbs.util

import android.content.Context
import android.content.SharedPreferences
import com.evdelin.cbs.app.application.CBSApplication

/**
 * The app's default SharedPreferences.
 */
object DefaultPrefs {
    /**
     * Fetched from the application on each access instead of being stored.
     */
    private val prefs: SharedPreferences
        get() = CBSApplication.getInstance().getSharedPreferences("default", Context.MODE_PRIVATE)

    fun getString2(key: String, default: String?): String? = prefs.getString(key, default)

    /**
     * A null value removes the key, as Editor.putString does.
     */
    fun putString2(key: String, value: String?) = prefs.edit().putString(key, value).apply()

    fun remove2(key: String) = prefs.edit().remove(key).apply()

    fun getBoolean(key: String, default: Boolean = false): Boolean = prefs.getBoolean(key, default)

    fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()
}
