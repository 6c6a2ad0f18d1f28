package com.evdelin.cbs.util

/** 交易所/市场代码 → 展示名、色值映射。 */
object MarketCodes {
    /**
     * Unknown exchanges and null are returned unchanged, so the result may be an exchange code
     * rather than a market code.
     */
    @JvmStatic
    fun exchangeToMarketCode(exchange: String?): String? = when (exchange) {
        "TPE", "ROCO" -> "tw"
        "HKSE" -> "hk"
        "SHSE", "SZSE" -> "cn"
        "NAS", "AMEX", "NYSE" -> "us"
        else -> exchange
    }

    @JvmStatic
    fun exchangeColor(exchange: String?): Int = when (exchange) {
        "TPE", "ROCO" -> 2131099734
        "HKSE" -> 2131099757
        "SHSE", "SZSE" -> 2131099709
        "NAS", "AMEX", "NYSE" -> 2131099739
        else -> 2131099726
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
