/*
 * Maps exchange codes to lowercase market codes and colors, and maps those market codes to display
 * names. Unrecognised input passes through unchanged.
 */
package com.evdelin.cbs.util

import com.evdelin.cbs.R

/** 交易所/市场代码 → 展示名、色值映射。 */
object MarketCodes {
    /**
     * The result feeds marketDisplayName; a null input stays null.
     */
    @JvmStatic
    fun exchangeToMarketCode(exchange: String?): String? = when (exchange) {
        "TPE", "ROCO" -> "tw"
        "HKSE" -> "hk"
        "SHSE", "SZSE" -> "cn"
        "NAS", "AMEX", "NYSE" -> "us"
        else -> exchange
    }

    /**
     * US exchanges reuse action_blue; null or unknown codes get grey.
     */
    @JvmStatic
    fun exchangeColor(exchange: String?): Int = when (exchange) {
        "TPE", "ROCO" -> R.color.market_tw
        "HKSE" -> R.color.market_hk
        "SHSE", "SZSE" -> R.color.market_cn
        "NAS", "AMEX", "NYSE" -> R.color.action_blue
        else -> R.color.text_grey_default
    }

    @JvmStatic
    fun marketDisplayName(marketCode: String?): String? = when (marketCode) {
        "us" -> "美股"
        "hk" -> "港股"
        "tw" -> "台股"
        "cn" -> "A股"
        else -> marketCode
    }
}
