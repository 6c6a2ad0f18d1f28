/*
 * Decay flags for a DCF category; each Boolean stays null when its key is absent.
 */
package com.evdelin.cbs.api.model

class Decay {

    /**
     * decreasing_result : true
     * name : 衰减
     */

    var decreasing_result: Boolean? = null
        private set
    var descending_result: Boolean? = null
        private set
    var name: String? = null
        private set
}
