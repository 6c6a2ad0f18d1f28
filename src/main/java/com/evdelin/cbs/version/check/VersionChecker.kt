/*
 * Requests the app's version info and reports the outcome through the presenter's handler as a
 * message code. The response or error is stored in a field before its message is sent.
 */
package com.evdelin.cbs.version.check

import android.content.Context
import android.os.Handler
import app.presenter.BasePresenter
import com.evdelin.cbs.api.CbsCallback
import com.evdelin.cbs.api.model.AppVersion
import com.evdelin.cbs.api.service.PublicApiClient
import com.evdelin.framework.network.error.cbs.CbsAPIError
import retrofit2.Response

class VersionChecker(context: Context, handler: Handler) : BasePresenter(context, handler) {

    companion object {
        /**
         * Message codes sent for a received response and for a failure.
         */
        private const val WHAT_VERSION = 97
        private const val WHAT_ERROR = 98
    }

    var error: CbsAPIError? = null
    var versionCall: Response<AppVersion>? = null

    fun checkVersion() {
        val call = PublicApiClient.factory.service.getAppVersion()

        call?.enqueue(object : CbsCallback<AppVersion>() {
            override fun handleResponse(response: Response<AppVersion>?) {
                handleVersion(response?.body())
                // Stored before the message goes out, so its receiver can read versionCall.
                versionCall = response
                sendMessage(WHAT_VERSION)
            }

            override fun handleResult(result: Boolean, error: CbsAPIError?) {
                this@VersionChecker.error = error
                sendMessage(WHAT_ERROR)
            }
        })

        // Registers the call with the presenter, even when the service returned null.
        addCall(call)
    }

    fun handleVersion(version: AppVersion?) {

    }

}
