/*
 * Groups the comment, fan, topic and company code attached to a notification; code outside the
 * class can only read them.
 */
package com.evdelin.cbs.api.model

class Extra {
    var comment: Comment? = null
        private set
    var company_code: String? = null
        private set
    var fan: Comment? = null
        private set
    var topic: Topic? = null
        private set
}
