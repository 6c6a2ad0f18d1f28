/*
 * Holds read-only quote details for a new order: the amount, original price, plan name, membership
 * start and end days, upgrade discount and extra voucher days.
 */
package com.evdelin.cbs.api.model

import com.google.gson.annotations.SerializedName

/**
 * Each SerializedName binds a snake_case key to its camelCase property; every value may be null,
 * and the discount and extra days are integers while the amounts are strings.
 */
class NewOrderInfoRespBean(
    val amount: String?,
    @SerializedName("membership_end_day")
    val membershipEndDay: String?,
    @SerializedName("membership_start_day")
    val membershipStartDay: String?,
    @SerializedName("origin_price")
    val originPrice: String?,
    @SerializedName("plan_name")
    val planName: String?,
    @SerializedName("upgrade_discount")
    val upgradeDiscount: Int?,
    @SerializedName("voucher_membership_extra_days")
    val voucherMembershipExtraDays: Int?
)
