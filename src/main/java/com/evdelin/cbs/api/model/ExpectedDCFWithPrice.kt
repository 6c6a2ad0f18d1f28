/*
 * Holds a discounted cash flow price with its description and its raw and display values, all
 * read-only from outside.
 */
package com.evdelin.cbs.api.model

class ExpectedDCFWithPrice {
    var dcf_price: String? = null
        private set
    var description: String? = null
        private set
    var raw_value: String? = null
        private set
    var value: String? = null
        private set
}
