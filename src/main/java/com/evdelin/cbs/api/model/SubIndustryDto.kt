/*
 * An industry and its sub-industries, the latter read from the sub_industries key via Gson.
 */
package com.evdelin.cbs.api.model

import com.google.gson.annotations.SerializedName

class SubIndustryDto {
    val industry: EasyIndustryBean? = null

    @SerializedName("sub_industries")
    val subIndustries: List<EasyIndustryBean>? = null
}
