/*
 * DuPont analysis response: DupontBean metrics plus ROE change texts, with snake_case keys mapped
 * to camelCase names.
 */
package com.evdelin.cbs.api.model

import com.google.gson.annotations.SerializedName

class DupontRespBean {

    var dupont: List<DupontBean>? = null
    @SerializedName(value = "roe_change")
    var roeChange: List<String>? = null
    @SerializedName(value = "roe_change_main_reason")
    var roeChangeMainReason: List<String>? = null
}
