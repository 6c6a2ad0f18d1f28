/*
 * Wraps the list of industries returned in one response; it is read-only outside the class.
 */
package com.evdelin.cbs.api.model

class IndustryRespBean {
    var industries: List<EasyIndustryBean>? = null
        private set
}
