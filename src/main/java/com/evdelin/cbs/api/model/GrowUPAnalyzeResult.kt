/*
 * Groups named items under a title within a growth analysis response.
 */
package com.evdelin.cbs.api.model

class GrowUPAnalyzeResult {
    var items: List<GrowUPAnalyzeItem>? = null
        private set
    var title: String? = null
        private set
}
