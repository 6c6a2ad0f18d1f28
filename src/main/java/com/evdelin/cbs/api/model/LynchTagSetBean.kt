/*
 * Wraps the list of Lynch tags, which stays null until it is filled.
 */
package com.evdelin.cbs.api.model

import com.google.gson.annotations.SerializedName

class LynchTagSetBean {
    /**
     * The JSON key lynch_tags binds to lynchTags, so renaming the property leaves parsing
     * unchanged.
     */
    @SerializedName("lynch_tags")
    var lynchTags: ArrayList<LynchTagBean>? = null
        private set
}
