/*
 * Holds one company row from the local CBSDataBase and offers static lookups that run a DAO query
 * and pass the list straight to the callback on the calling thread; searchAll returns every match
 * and searchByPage returns one page.
 */
package com.evdelin.cbs.api.model

import com.evdelin.cbs.db.CBSDataBase
import java.io.Serializable

data class EasyCompanyModel(
    var id: Int = 0,
    var c: String? = null,
    var e: String? = null,
    var hm: String? = null,
    var hn: String? = null,
    var ind: String? = null,
    var mkt: String? = null,
    var n: String? = null,
    var py: String? = null
) : Serializable {

    /**
     * The no-argument constructor sets id to -1 instead of the default 0 and leaves every text
     * field null.
     */
    constructor() : this(-1)

    companion object {

        fun searchAll(keyword: String?, hold: (List<EasyCompanyModel>) -> Unit) {
            hold(CBSDataBase.instance.easyCompanyDao().selectAll(keyword))
        }

        // Pages hold 20 rows each; the second argument is the row offset.
        fun searchByPage(keyword: String?, page: Int, hold: (List<EasyCompanyModel>) -> Unit) {
            // The page number is multiplied by 20 to get the offset, so page 0 starts at row 0 and
            // page 3 starts at row 60.
            hold(CBSDataBase.instance.easyCompanyDao().selectByPage(keyword, page * 20))
        }
    }

}
