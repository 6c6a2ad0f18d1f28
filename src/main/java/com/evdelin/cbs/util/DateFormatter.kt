/*
 * Turns server timestamps in one fixed pattern, with milliseconds and a zone offset, into Date
 * objects or display strings, and formats epoch millis as year and month. Each call builds its own
 * formatters. The methods differ in what they give back when input fails: the current time, the
 * raw input, or an empty string for null.
 */
package com.evdelin.cbs.util

import android.annotation.SuppressLint
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

object DateFormatter {

    /**
     * The month is not zero-padded, so a time in the ninth month gives a string ending in -9, not
     * -09; the device's default time zone applies.
     */
    @SuppressLint("SimpleDateFormat")
    @JvmStatic fun formatYearMonth(time: Long): String = SimpleDateFormat("yyyy-M").format(Date(time))

    /**
     * Any exception from parsing is caught and the current time is returned, so callers cannot
     * tell a bad value from a genuine present moment.
     */
    @JvmStatic fun formatServer(value: String?): Date {
        val serverFormatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ")
        return try {
            serverFormatter.parse(value)
        } catch (e: Exception) {
            e.printStackTrace()
            Date()
        }
    }

    /**
     * Null gives an empty string; an unparseable value comes back unchanged, so the result is not
     * always in the output pattern.
     */
    @JvmStatic fun formatServerDateTime(value: String?): String {
        if (null == value) {
            return ""
        }
        val serverFormater = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ")
        val resultFormater = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        return try {
            resultFormater.format(serverFormater.parse(value))
        } catch (e: ParseException) {
            e.printStackTrace()
            value
        }
    }

    /**
     * Builds on formatServer, so a missing or unparseable value is shown as the current time
     * instead of failing.
     */
    @JvmStatic fun formatDisplayDate(value: String?): String {
        val dateObject = formatServer(value)
        val resultFormatter = SimpleDateFormat("yyyy.M.dd HH:mm")
        return resultFormatter.format(dateObject)
    }

    /**
     * Formats a server timestamp as yyyy-MM-dd HH:mm; returns the input unchanged if it can't be parsed.
     */
    @JvmStatic fun formatShortDateTime(value: String?): String {
        if (null == value) {
            return ""
        }
        val serverFormater = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ")
        val resultFormater = SimpleDateFormat("yyyy-MM-dd HH:mm")
        return try {
            resultFormater.format(serverFormater.parse(value))
        } catch (e: ParseException) {
            e.printStackTrace()
            value
        }
    }
}
