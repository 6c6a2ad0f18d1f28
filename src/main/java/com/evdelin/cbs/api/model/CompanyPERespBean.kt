/*
 * Company PE figures, all kept as strings, with pe_values mapping string keys to string values.
 */
package com.evdelin.cbs.api.model

class CompanyPERespBean {

    var median_of_ten_years: String? = null
        private set
    var percentile_of_ten_years: String? = null
        private set
    var pe_ttm: String? = null
        private set
    var pe_values: Map<String, String>? = null
        private set
}
