/*
 * Holds a company's code, name, score, rank, roe and slope, all stored as nullable strings.
 */
package com.evdelin.cbs.api.model

class MasterCompanyBean() {
    var code: String? = null
    var cbs_score: String? = null
    var cbs_price_score_rank: String? = null
    var roe: String? = null
    var name: String? = null
    var slope: String? = null
}
