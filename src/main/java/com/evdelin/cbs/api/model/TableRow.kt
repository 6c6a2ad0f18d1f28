/*
 * A row title with the TableData cells that follow it, both mutable and nullable.
 */
package com.evdelin.cbs.api.model

/**
 * 表格排版
 */
class TableRow {
    //行标题
    var row_name: String? = null

    var table_data: List<TableData>? = null
}
