package com.evdelin.cbs.api.model

/**
 * One sheet of the original report: key is financial_ratios, asset_ratios or cash_flow.
 */
class FinanceSubject {
    var key: String? = null
    var years: List<String>? = null
    var categories: List<Category>? = null
}
