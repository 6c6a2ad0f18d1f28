/*
 * One voucher with id, title, category, description lines, expiry and membership level and extra
 * days; SerializedName maps the snake_case keys to camelCase fields, and id and extra days start
 * at 0.
 */
package com.evdelin.cbs.api.model

import com.google.gson.annotations.SerializedName

class VoucherBean {
    val category: String? = null
    val descriptions: List<String>? = null

    @SerializedName("expired_at")
    val expiredAt: String? = null
    val id: Int = 0

    @SerializedName("membership_extra_days")
    val membershipExtraDays: Int = 0

    @SerializedName("membership_level")
    val membershipLevel: String? = null
    val title: String? = null
}
