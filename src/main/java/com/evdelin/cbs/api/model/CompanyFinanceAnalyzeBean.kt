/*
 * Finance analysis result: summary text lines plus a list of FinanceIndicator entries.
 */
package com.evdelin.cbs.api.model

class CompanyFinanceAnalyzeBean {
    var summary: List<String>? = null
    var indicators: List<FinanceIndicator>? = null
}
