/*
 * Hot-company lists split by market, each a Company list that outside code can only read.
 */
package com.evdelin.cbs.api.model

import com.google.gson.annotations.SerializedName

/**
 * Description: 热度公司响应体
 */
class DailyHotCompanyRespBean {

    /**
     * JSON keys A, HK and US map to readable names, and a market missing from the JSON leaves its
     * list null.
     */
    @SerializedName(value = "A")
    var cnCompanies: List<Company>? = null
        private set
    @SerializedName(value = "HK")
    var hkCompanies: List<Company>? = null
        private set
    @SerializedName(value = "US")
    var usCompanies: List<Company>? = null
        private set
}
