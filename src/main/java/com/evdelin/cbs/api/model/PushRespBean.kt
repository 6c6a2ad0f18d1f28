/*
 * One push message: body, display type, extras, message id, random_min.
 */
package com.evdelin.cbs.api.model

class PushRespBean {
    val body: Body? = null
    val display_type: String? = null
    val extra: PushExtra? = null
    val msg_id: String? = null
    val random_min: Int? = null
}
