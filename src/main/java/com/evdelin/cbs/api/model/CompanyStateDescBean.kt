package com.evdelin.cbs.api.model

/**
 * Description: 企业评分部分的bean
 */
class CompanyStateDescBean(val content: String, val explain: String, val rating: String, val weight: String)
