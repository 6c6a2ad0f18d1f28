/*
 * Holds a finance sheet response made of a risk tip and the annual subjects.
 */
package com.evdelin.cbs.api.model

class FinanceSheetRespBean() {
    var risk_tip: String? = null
    var annual: FinanceAnnual? = null
}
