/*
 * Storage contract for short company entries: bulk insert, clear, full or code-filtered reads,
 * paged reads by code, and a row count.
 */
package com.evdelin.cbs.api.model

interface EasyCompanyDao {
    
    fun insertList(companies: List<EasyCompanyModel>)
    
    fun clearTable()
    
    fun selectAll(): List<EasyCompanyModel>
    
    fun selectAll(code: String?): List<EasyCompanyModel>
    
    fun selectByPage(code: String?, page: Int): List<EasyCompanyModel>
    
    fun rowCount(): Int
    
}
