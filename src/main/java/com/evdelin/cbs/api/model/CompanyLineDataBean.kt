/*
 * Holds a chart's series as arrays: timestamps, prices, a tr line and four tr bands, each mapped
 * from a short JSON key.
 */
package com.evdelin.cbs.api.model

import com.google.gson.annotations.SerializedName

class CompanyLineDataBean {

    /**
     * Elements are nullable, so one missing point can be null without dropping the whole array.
     */
    @SerializedName("t")
    var dates: Array<Long?>? = null

    @SerializedName("c")
    var prices: Array<Float?>? = null

    @SerializedName("tr")
    var trPrices: Array<Float?>? = null

    @SerializedName("tr_minus_1_std")
    var minus1StdPrices: Array<Float?>? = null

    @SerializedName(value = "tr_plus_1_std")
    var plus1StdPrices: Array<Float?>? = null

    @SerializedName(value = "tr_minus_2_std")
    var minus2StdPrices: Array<Float?>? = null

    @SerializedName(value = "tr_plus_2_std")
    var plus2StdPrices: Array<Float?>? = null

}
