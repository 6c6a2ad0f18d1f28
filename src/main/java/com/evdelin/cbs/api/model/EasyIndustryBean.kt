/*
 * Holds one industry entry; only n can be assigned from outside the class.
 */
package com.evdelin.cbs.api.model

class EasyIndustryBean {
    var id: Int? = null
        private set
    var l: Int? = null
        private set
    var n: String? = null
    var p_id: Int? = null
        private set
}
