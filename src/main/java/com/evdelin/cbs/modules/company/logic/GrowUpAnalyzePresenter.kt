/*
 * Fetches a growth analysis for one code from the public API client and reports it as a handler
 * message. It sets data or error before sending successCode or failureCode.
 */
package com.evdelin.cbs.modules.company.logic

import android.content.Context
import android.os.Handler
import app.presenter.BasePresenter
import com.evdelin.cbs.api.CbsCallback
import com.evdelin.cbs.api.model.GrowUPAnalyzeRespBean
import com.evdelin.cbs.api.service.PublicApiClient
import com.evdelin.framework.network.error.cbs.CbsAPIError
import retrofit2.Response

class GrowUpAnalyzePresenter(context: Context, handler: Handler) : BasePresenter(context, handler) {
    var data: GrowUPAnalyzeRespBean? = null
    var error: CbsAPIError? = null

    fun fetchGrowUpAnalyze(code: String) {
        val call = PublicApiClient.getFactory().getGrowUpAnalyze(code)
        call?.enqueue(object : CbsCallback<GrowUPAnalyzeRespBean>() {
            override fun handleResponse(response: Response<GrowUPAnalyzeRespBean>?) {
                // Even a response with a null body is reported with successCode, so readers must
                // handle null data.
                data = response?.body()
                sendMessage(successCode)
            }

            override fun handleResult(success: Boolean, error: CbsAPIError?) {
                // The labelled this is needed because the parameter named error shadows the
                // presenter's field.
                this@GrowUpAnalyzePresenter.error = error
                sendMessage(failureCode)
            }

        })
        call?.let { addCall(it) }
    }

    companion object GrowUpAnalyzeCompanion {
        private const val successCode = 209
        private const val failureCode = 210
    }
}
