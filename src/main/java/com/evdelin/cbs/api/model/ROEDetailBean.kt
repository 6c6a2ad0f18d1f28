/*
 * ROE result: a list of ROEDetail entries plus Overall items.
 */
package com.evdelin.cbs.api.model

class ROEDetailBean {
    val details: List<ROEDetail>? = null
    val overall: List<Overall>? = null
}
