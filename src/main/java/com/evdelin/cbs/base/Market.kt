/*
 * Stock markets, each with a Chinese display label and a short lowercase code.
 */
package com.evdelin.cbs.base

enum class Market(val label: String, val code: String) {
    CN("A股", "cn"),
    US("美股", "us"),
    HK("港股", "hk"),
    TW("台股", "tw"),
    UNKNOW("未知", "unknow")
}
