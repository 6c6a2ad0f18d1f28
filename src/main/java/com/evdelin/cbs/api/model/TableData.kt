/*
 * One cell group: a category with content and extra string lists.
 */
package com.evdelin.cbs.api.model

class TableData {
    var category: String? = null
    var content: List<String>? = null
    var extra: List<String>? = null
}
