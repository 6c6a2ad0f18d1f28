/*
 * Fetches a company finance analysis for one code from the private API client and reports the
 * outcome as a handler message. Each callback stores its result in data or error before sending
 * successCode or failureCode, so whoever handles the message can read a field that is already set.
 */
package com.evdelin.cbs.modules.company.logic

import android.content.Context
import android.os.Handler
import app.presenter.BasePresenter
import com.evdelin.cbs.api.CbsCallback
import com.evdelin.cbs.api.model.CompanyFinanceAnalyzeBean
import com.evdelin.cbs.api.service.PrivateApiClient
import com.evdelin.framework.network.error.cbs.CbsAPIError
import retrofit2.Response

class CompanyFinanceAnalyzePresenter(context: Context, handler: Handler) :
        BasePresenter(context, handler) {
    var data: CompanyFinanceAnalyzeBean? = null
    var error: CbsAPIError? = null

    fun fetchCompanyFinanceAnalyze(code: String) {
        var call = PrivateApiClient.getFactory().getCompanyFinanceAnalyze(code)
        call?.enqueue(object : CbsCallback<CompanyFinanceAnalyzeBean>() {
            override fun handleResponse(response: Response<CompanyFinanceAnalyzeBean>?) {
                // body() can be null, so data may be null even though successCode is sent.
                data = response?.body()
                sendMessage(successCode)
            }

            override fun handleResult(success: Boolean, error: CbsAPIError?) {
                this@CompanyFinanceAnalyzePresenter.error = error
                sendMessage(failureCode)
            }

        })
        call?.let { addCall(it) }
    }

    companion object CompanyFinanceAnalyzeCompanion {
        /**
         * 145 and 146 differ from the codes the Dcf, Dupont, FinanceSheet and GrowUpAnalyze
         * presenters send.
         */
        private const val successCode = 145
        private const val failureCode = 146
    }
}
