/*
 * Holds one portfolio: a nullable id and name, and an editable company list.
 */
package com.evdelin.cbs.api.model

class PortfolioBean {
    var id: Int? = null
    var name: String? = null
    var companies: MutableList<Company>? = null
}
