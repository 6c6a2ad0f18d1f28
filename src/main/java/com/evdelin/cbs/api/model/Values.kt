/*
 * Three string lists for one series: display text, end years and raw values.
 */
package com.evdelin.cbs.api.model

class Values {
    val display: List<String>? = null
    val end_year: List<String>? = null
    val raw: List<String>? = null
}
