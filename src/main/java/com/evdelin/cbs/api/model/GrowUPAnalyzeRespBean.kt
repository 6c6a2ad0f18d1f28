/*
 * Holds a growth analysis response: an annotation, a description, titled result groups, and the
 * total score with its name.
 */
package com.evdelin.cbs.api.model

class GrowUPAnalyzeRespBean {
    var annotation: String? = null
        private set
    var description: String? = null
        private set
    var results: List<GrowUPAnalyzeResult>? = null
        private set
    /**
     * The total score is kept as a string, not as a number.
     */
    var total_score: String? = null
        private set
    var total_score_name: String? = null
        private set
}
