/*
 * A voucher list with its count, read from vouchers_count and starting at 0.
 */
package com.evdelin.cbs.api.model

import com.google.gson.annotations.SerializedName

class VoucherRespBean {
    val vouchers: List<VoucherBean>? = null

    @SerializedName("vouchers_count")
    val vouchersCount: Int = 0
}
