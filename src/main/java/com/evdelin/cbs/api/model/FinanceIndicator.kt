/*
 * Holds a titled indicator with its items; score stays -1 until it is set.
 */
package com.evdelin.cbs.api.model

class FinanceIndicator() {
    var title: String? = null
    var score: Int = -1
    var items: List<FinanceItem>? = null
}
