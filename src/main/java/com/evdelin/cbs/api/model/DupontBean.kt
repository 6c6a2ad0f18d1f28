package com.evdelin.cbs.api.model

/**
 * Description:  杜邦分析每季度的指标bean
 */
class DupontBean {

    /**
     * id : roe-in-season- RM
     * name : ROE(摊薄/季度)
     * unit : %
     * values : ["1.3848","6.4478","3.0824"]
     */

    var id: String? = null
    var name: String? = null
    var unit: String? = null
    /**
     * values are numbers held as strings; unit, for example %, is held separately.
     */
    var values: List<String>? = null
}
