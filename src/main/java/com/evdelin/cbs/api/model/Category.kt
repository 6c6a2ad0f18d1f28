/*
 * Describes one finance category: labels, display and raw value lists, a tooltip and nested
 * FinanceItemBean items.
 */
package com.evdelin.cbs.api.model

class Category {
    var type: String? = null
    var name: String? = null
    var key: String? = null
    var display_values: List<String>? = null
    var raw_values: List<String>? = null
    var tooltip: String? = null
    var items: List<FinanceItemBean>? = null
}
