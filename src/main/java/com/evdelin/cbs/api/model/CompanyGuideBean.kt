package com.evdelin.cbs.api.model

import java.io.Serializable

/**
 * "key": "profile",
"name": "价值传承",
"description": "对一 21 年财务数据"
 */
data class CompanyGuideBean(
        val description: String,
        val key: String,
        val name: String,
        val url: String
) : Serializable
