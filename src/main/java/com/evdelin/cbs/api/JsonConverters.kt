/*
 * Returns Gson's Retrofit converter factory through a static call that Java can use.
 */
package com.evdelin.cbs.api

import retrofit2.Converter
import retrofit2.converter.gson.GsonConverterFactory

object JsonConverters {
    @JvmStatic
    fun create(): Converter.Factory = GsonConverterFactory.create()
}
