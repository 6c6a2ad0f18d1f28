/*
 * Holds formulas and companies, a permission flag that defaults to false, and a company count that
 * defaults to 0.
 */
package com.evdelin.cbs.api.model

class MasterFormularSetBean() {
    var formulars: List<FormularBean>? = null
    var companies: List<MasterCompanyBean>? = null
    var has_permission: Boolean = false
    var companies_count: Int = 0
}
