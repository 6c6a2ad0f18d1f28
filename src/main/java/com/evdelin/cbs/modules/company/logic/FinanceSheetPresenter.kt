/*
 * Fetches a finance sheet for one code from the public API client. The callback records the body
 * in data or the failure in error, then sends successCode or failureCode so the handler side can
 * read the stored field.
 */
package com.evdelin.cbs.modules.company.logic

import android.content.Context
import android.os.Handler
import app.presenter.BasePresenter
import com.evdelin.cbs.api.CbsCallback
import com.evdelin.cbs.api.model.FinanceSheetRespBean
import com.evdelin.cbs.api.service.PublicApiClient
import com.evdelin.framework.network.error.cbs.CbsAPIError
import retrofit2.Response

class FinanceSheetPresenter(context: Context, handler: Handler) :
        BasePresenter(context, handler) {
    var data: FinanceSheetRespBean? = null
    var error: CbsAPIError? = null

    fun fetchFinanceSheet(code: String) {
        val call = PublicApiClient.getFactory().getFinanceSheet(code)
        call?.enqueue(object : CbsCallback<FinanceSheetRespBean>() {
            override fun handleResponse(response: Response<FinanceSheetRespBean>?) {
                data = response?.body()
                sendMessage(successCode)
            }

            override fun handleResult(success: Boolean, error: CbsAPIError?) {
                this@FinanceSheetPresenter.error = error
                sendMessage(failureCode)
            }

        })
        // addCall runs after enqueue; a null call skips both, so no message follows.
        call?.let { addCall(it) }
    }

    companion object FinanceSheetCompanion {
        /**
         * 177 and 178 are this presenter's own pair, distinct from the codes the other presenters
         * in this package use.
         */
        private const val successCode = 177
        private const val failureCode = 178
    }
}
