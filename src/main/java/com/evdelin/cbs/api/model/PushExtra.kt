/*
 * Extra push data, a category and a company code, both nullable.
 */
package com.evdelin.cbs.api.model

class PushExtra {
    val category: String? = null
    val company_code: String? = null
}
