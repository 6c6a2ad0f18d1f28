/*
 * Fetches the Dupont response for one code from the private API client and turns the callback into
 * a handler message. data or error is assigned first, and then successCode 161 or failureCode 162
 * is sent.
 */
package com.evdelin.cbs.modules.company.logic

import android.content.Context
import android.os.Handler
import app.presenter.BasePresenter
import com.evdelin.cbs.api.CbsCallback
import com.evdelin.cbs.api.model.DupontRespBean
import com.evdelin.cbs.api.service.PrivateApiClient
import com.evdelin.framework.network.error.cbs.CbsAPIError
import retrofit2.Response

class DupontPresenter(context: Context, handler: Handler) : BasePresenter(context, handler) {
    var data: DupontRespBean? = null
    var error: CbsAPIError? = null

    fun fetchDupont(code: String) {
        val call = PrivateApiClient.getFactory().getDupont(code)
        call?.enqueue(object : CbsCallback<DupontRespBean>() {
            override fun handleResponse(response: Response<DupontRespBean>?) {
                // A missing body leaves data null while success is still reported.
                data = response?.body()
                sendMessage(successCode)
            }

            override fun handleResult(success: Boolean, error: CbsAPIError?) {
                this@DupontPresenter.error = error
                sendMessage(failureCode)
            }

        })
        // A null call from getDupont means no callback runs and no message is sent.
        call?.let { addCall(it) }
    }

    companion object DupontCompanion {
        private const val successCode = 161
        private const val failureCode = 162
    }
}
