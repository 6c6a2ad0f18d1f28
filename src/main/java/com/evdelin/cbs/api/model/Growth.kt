/*
 * Holds a named growth check with two nullable flags, ascending and increasing.
 */
package com.evdelin.cbs.api.model

class Growth {
    var ascending_result: Boolean? = null
        private set
    var increasing_result: Boolean? = null
        private set
    var name: String? = null
        private set
}
