package com.evdelin.cbs.api.model

/**
 * Description: 该公司是请求H5_url响应体
 */
data class CompanyFinancialSheetH5URLResp(val accessible: Boolean, val url: String)
