/*
 * A name with its display text, listed in ROEDetailBean.overall; both nullable.
 */
package com.evdelin.cbs.api.model

class Overall {
    val display: String? = null
    val name: String? = null
}
