/*
 * Holds one finance row: its key, name, link, tooltip, wiki link, and separate raw and display
 * value lists; isTitle defaults to false.
 */
package com.evdelin.cbs.api.model

class FinanceItemBean() {
    var key: String? = null
    var name: String? = null
    var link: String? = null
    var tooltip: String? = null
    var wiki_url: String? = null
    var raw_values: List<String>? = null
    var display_values: List<String>? = null
    var isTitle: Boolean = false
}
