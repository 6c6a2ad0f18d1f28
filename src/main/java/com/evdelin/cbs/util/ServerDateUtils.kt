/*
 * Parses server timestamps into epoch millis or a yyyy-MM-dd day string with two formatters shared
 * across calls, and maps user level codes to drawable icons. Null input comes back as null.
 */
package com.evdelin.cbs.util

import com.evdelin.cbs.R
import java.text.ParseException
import java.text.SimpleDateFormat

object ServerDateUtils {

    private val DATE_FORMAT_SERVER = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ")
    private val DATE_FORMAT_DAY = SimpleDateFormat("yyyy-MM-dd")

    @JvmStatic fun parseServerTimeMillis(value: String?): Long? {
        if (value == null) return null
        try {
            return DATE_FORMAT_SERVER.parse(value).time
        } catch (e: ParseException) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * Any other level, including lowercase forms, returns 0, which is not a valid resource id, so
     * callers must check before using it.
     */
    @JvmStatic fun getLevelIconRes(level: String): Int {
        return when (level) {
            "LV0" -> R.drawable.icon_user_level_lv0
            "LV1" -> R.drawable.icon_user_level_lv1
            "LV2" -> R.drawable.icon_user_level_lv2
            "LV3" -> R.drawable.icon_user_level_lv3
            else -> 0
        }
    }

    /**
     * An unparseable value comes back unchanged, not as null as in parseServerTimeMillis.
     */
    @JvmStatic fun formatServerDay(value: String?): String? {
        if (value == null) return value
        try {
            return DATE_FORMAT_DAY.format(DATE_FORMAT_SERVER.parse(value))
        } catch (e: ParseException) {
            e.printStackTrace()
            return value
        }
    }
}
