/*
 * Holds one finance item's text lines, extra lines, category, table heads and table rows, all null
 * until set.
 */
package com.evdelin.cbs.api.model

class FinanceItem() {
    var content: List<String>? = null
    var extra: List<String>? = null
    var category: String? = null
    var table_rows: List<TableRow>? = null
    var table_heads: List<String>? = null
}
