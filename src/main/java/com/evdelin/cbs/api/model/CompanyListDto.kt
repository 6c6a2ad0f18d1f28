package com.evdelin.cbs.api.model

/**
 * The hot companies of /api/v1/hot_companies.
 */
class CompanyListDto {
    var companies: List<Company> = emptyList()
}
