package com.evdelin.cbs.api.model

import java.io.Serializable

/**
 * Stays Serializable for CompanyDangerRespBean; ok samples omit scan_result_details, so it can be
 * null.
 */
class DangerSignalBean : Serializable {

    /**
     * title : 现金流背离
     * tip : 理想的状态是现金流与净利润情况相符。若经营现金流持续低于净利润，可能存在高估资产、或大量应收账款无法收回、最终导致净利润无法变成实际收益的风险。
     * scan_result : bad
     * scan_result_details : ["经营现金流与净利润背离趋势连续多期出现"]
     */

    // 列表标题
    var title: String? = null
    // 信号的描述性提示
    var tip: String? = null
    // 风险信号 "bad" "ok"
    var scan_result: String? = null
    // 部分风险信号详细描述
    var scan_result_details: List<String>? = null
}
