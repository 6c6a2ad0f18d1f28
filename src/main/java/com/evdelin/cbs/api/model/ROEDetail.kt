/*
 * One ROE entry: name, industrial medium, trend text and its Values.
 */
package com.evdelin.cbs.api.model

class ROEDetail {
    val industrial_medium: String? = null
    val name: String? = null
    val trend: String? = null
    val values: Values? = null
}
