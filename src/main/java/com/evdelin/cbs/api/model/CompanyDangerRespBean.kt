/*
 * Carries a company's risk scan result: a count of risk items and a list of DangerSignalBean
 * entries. Each entry has a title, a tip, a bad or ok result and optional detail lines. The class
 * is Serializable, and DangerSignalBean is too, so the whole result can pass through Java
 * serialization.
 */
package com.evdelin.cbs.api.model

import java.io.Serializable

/**
 * danger_signals_count keeps its 0 default when its key is missing. Nothing here derives it from
 * danger_signals, so the two can disagree. In the sample, entries marked ok carry only title, tip
 * and scan_result, which leaves their scan_result_details null. Keys such as unreasonable_count
 * have no property in these classes.
 */
class CompanyDangerRespBean : Serializable {

    /**
     * danger_signals_count : 2
     * danger_signals : [{"title":"现金流背离","tip":"理想的状态是现金流与净利润情况相符。若经营现金流持续低于净利润，可能存在高估资产、或大量应收账款无法收回、最终导致净利润无法变成实际收益的风险。","scan_result":"bad","scan_result_details":["经营现金流与净利润背离趋势连续多期出现"]},{"title":"股权质押风险","tip":"结合一些如质押比例、股价下跌程度、控股地位、融资目的、营收净利的富余度等综合因素，头部或疑似尾部且有进一步下跌压力的股权质押风险需要关注","scan_result":"bad","scan_result_details":["股份质押比例较高（>40%）","流通股东户数巨幅下跌"]},{"title":"槓桿和流動性風險","tip":"-","scan_result":"ok"},{"title":"短期偿债风险","tip":"指短期的內在基因缺陷、短期债务没法到期支付的现象","unreasonable_count":4,"scan_result":"bad","scan_result_details":["近6个季度中有6个季度账面有息债务占比超过50%","近6个季度中有6个季度货币资金小于短期有息债务","过去4个季度账面现金总计300.5亿元，比过去4个季度短期借款/一年内到期的非流动负债/短期应付债券总计220.4亿元还少","最近经营活动现金流入/现金及现金等价物余额一直大大低于2.5，表明该企业基本没有储备自有现金流"]},{"title":"流动性风险","tip":"企业资产结构中变现能力强的资产所占比重情况","unreasonable_count":5,"scan_result":"bad","scan_result_details":["过去2年的总股本平均新增大于2%，但净资产收益率(ROE)下降","近2年自由现金流为负数，表明现金产生能力弱","近6个季度中有3个季度没有发放现金股息","近2个季度现金及短期投资/总资产远远低于净有息债务","最近毛利率/一年期利率一直较小（一般认为低于2.5）"]},{"title":"运营风险和盈利风险","tip":"-","scan_result":"ok"},{"title":"应收账款风险","tip":"应收账款和收入增长匹配","scan_result":"ok"},{"title":"存货相关风险","tip":"存货和收入增长匹配","scan_result":"ok"},{"title":"产能利用率风险","tip":"-","scan_result":"ok"},{"title":"固定资产风险","tip":"-","scan_result":"ok"},{"title":"商誉风险","tip":"-","scan_result":"ok"},{"title":"利润来源风险","tip":"-","scan_result":"ok"},{"title":"审计和会计风险","tip":"-","scan_result":"ok"}]
     */

    // 收获风险项个数
    var danger_signals_count: Int = 0
    // 风险信号列表
    var danger_signals: List<DangerSignalBean>? = null
}
