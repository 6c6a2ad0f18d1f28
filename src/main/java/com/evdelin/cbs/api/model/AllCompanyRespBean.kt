/*
 * Wraps a list of EasyCompanyModel entries, which starts as an empty list.
 */
package com.evdelin.cbs.api.model

/**
 * Description: 公司简略信息列表响应体
 */
class AllCompanyRespBean {

    var data = listOf<EasyCompanyModel>()

}
