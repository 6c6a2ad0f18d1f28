/*
 * Keeps a local table of companies in step with the server and runs searches over it.
 * checkCompanyMd5 asks the server for a checksum of the company list. If the checksum differs from
 * the saved one, or the table is empty, it records the new checksum in pendingMd5 and calls
 * getAllCompanies. AllCompanyCallback then replaces the table and saves that pending checksum.
 * search and searchAll run on IO threads, store their result in companies and then send message
 * 245.
 */
package com.evdelin.cbs.init

import android.content.Context
import android.os.Handler
import com.evdelin.framework.utils.Logger
import app.presenter.BasePresenter
import com.evdelin.cbs.api.CbsCallback
import com.evdelin.cbs.api.model.AllCompanyRespBean
import com.evdelin.cbs.api.model.EasyCompanyModel
import com.evdelin.cbs.api.service.PublicApiClient
import com.evdelin.cbs.db.CBSDataBase
import com.evdelin.cbs.util.DefaultPrefs
import com.evdelin.framework.network.error.cbs.CbsAPIError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import retrofit2.Response

class SearchCompanyLogic(context: Context? = null, mHandler: Handler? = null) : BasePresenter(context, mHandler) {
    /**
     * Holds the latest search result. It is set just before message 245 is sent, so whoever
     * handles that message can read it.
     */
    var companies: List<EasyCompanyModel>? = null

    fun checkCompanyMd5() {
        val call = PublicApiClient.getInstance().ping()
        if (call != null) {
            call.enqueue(object : CbsCallback<Any>() {
                override fun onSuccess(response: Response<Any>?) {
                    val jsonObject = JSONObject(response?.body().toString())
                    // getString throws when the md5 key is absent, which ends the check before any
                    // reload starts.
                    val md5 = jsonObject.getString("md5")
                    // The default is empty, so on the first run any server checksum counts as
                    // changed and triggers a full load.
                    val oldMd5 = DefaultPrefs.getString2(ALL_COMPANY_MD5, "")
                    // Reload the company list when the server's checksum changed or the local table is empty
                    GlobalScope.launch(Dispatchers.IO) {
                        if (md5 != oldMd5 || CBSDataBase.instance.easyCompanyDao().rowCount() == 0) {
                            // The checksum is saved only once the list has been stored, so if that
                            // fetch fails, the next check reloads the list again.
                            pendingMd5 = md5
                            getAllCompanies()
                        }
                    }
                }

                override fun handleResult(bWrong: Boolean, error: CbsAPIError?) {
                    Logger.e("md5_failed", "${error?.message}")
                }
            })
            addCall(call)
        }
    }

    /**
     * If this is called without a prior check, pendingMd5 may be null and the list is stored
     * without saving a checksum.
     */
    fun getAllCompanies() {
        PublicApiClient.getInstance().getAllCompanies()?.enqueue(AllCompanyCallback())
    }

    fun search(key: String?, page: Int) {
        GlobalScope.launch(Dispatchers.IO) {
            EasyCompanyModel.searchByPage(key, page) {
                companies = it
                sendMessage(245)
            }
        }
    }

    /**
     * hold receives the same list as companies, before message 245 is sent, on whatever thread the
     * search callback runs on.
     */
    fun searchAll(keyword: String?, hold: (List<EasyCompanyModel>) -> Unit) {
        GlobalScope.launch(Dispatchers.IO) {
            EasyCompanyModel.searchAll(keyword) {
                companies = it
                hold(it)
                sendMessage(245)
            }
        }
    }

    class AllCompanyCallback : CbsCallback<AllCompanyRespBean>() {
        override fun onSuccess(response: Response<AllCompanyRespBean>?) {
            response?.body()?.data?.let {
                // A null or empty list leaves both the table and the saved checksum untouched, so
                // the next check still sees a changed checksum.
                if (it.isNotEmpty()) {
                    GlobalScope.launch(Dispatchers.IO) {
                        // Clearing and inserting inside one transaction means no reader sees an
                        // empty table between the two steps.
                        CBSDataBase.instance.runInTransaction {
                            CBSDataBase.instance.easyCompanyDao().clearTable()
                            CBSDataBase.instance.easyCompanyDao().insertList(it)
                        }
                        pendingMd5?.let { md5 -> DefaultPrefs.putString2(ALL_COMPANY_MD5, md5) }
                        // Resetting it stops a later fetch that had no new check from saving an
                        // old checksum.
                        pendingMd5 = null
                    }
                }
            }
        }

        override fun handleResult(bWrong: Boolean, error: CbsAPIError?) {
            Logger.e("all_failed", "${error?.message}")
        }
    }

    companion object {
        private const val ALL_COMPANY_MD5 = "all_company_md5"

        /**
         * Volatile because it is written and read on separate IO coroutines.
         */
        @Volatile
        private var pendingMd5: String? = null
    }
}
