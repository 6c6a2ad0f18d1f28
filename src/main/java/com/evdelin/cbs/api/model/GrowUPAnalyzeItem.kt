/*
 * Holds one named value inside a growth analysis result; both are read-only outside the class.
 */
package com.evdelin.cbs.api.model

class GrowUPAnalyzeItem {
    var name: String? = null
        private set
    var value: String? = null
        private set
}
