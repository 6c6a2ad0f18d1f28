/*
 * Fetches DCF data for one code from the public API client. The callback stores the body in data
 * or the failure in error, then sends a result code through the base presenter. Unlike the sibling
 * presenters, this one reads its codes through success() and failure() on the ResultCodes
 * companion instead of using constants.
 */
package com.evdelin.cbs.modules.company.logic

import android.content.Context
import android.os.Handler
import app.presenter.BasePresenter
import com.evdelin.cbs.api.CbsCallback
import com.evdelin.cbs.api.model.DCFRespBean
import com.evdelin.cbs.api.service.PublicApiClient
import com.evdelin.framework.network.error.cbs.CbsAPIError
import retrofit2.Response

class DcfPresenter(context: Context, handler: Handler) :
        BasePresenter(context, handler) {
    var data: DCFRespBean? = null
    var error: CbsAPIError? = null

    fun fetchDcf(code: String) {
        var call = PublicApiClient.getFactory().getDcf(code)
        call?.enqueue(object : CbsCallback<DCFRespBean>() {
            override fun handleResponse(response: Response<DCFRespBean>?) {
                data = response?.body()
                sendMessage(DcfPresenter.success())
            }

            override fun handleResult(success: Boolean, error: CbsAPIError?) {
                this@DcfPresenter.error = error
                sendMessage(DcfPresenter.failure())
            }

        })
        // If getDcf returns null, no request runs and no message is ever sent.
        call?.let { addCall(it) }
    }

    companion object ResultCodes {
        fun success() = successCode

        fun failure() = failureCode

        /**
         * These are private vars, but nothing in the companion reassigns them, so success() always
         * yields 65 and failure() always yields 66.
         */
        private var successCode = 65
        private var failureCode = 66
    }
}
