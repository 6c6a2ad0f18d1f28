/*
 * Requests a verification code for a phone number and reports the outcome as code 17 from
 * handleResponse or 18 from handleResult. The call is registered with addCall, and on failure the
 * error text is kept in target for whoever handles the code.
 */
package com.evdelin.cbs.auth

import android.content.Context
import android.os.Handler
import com.evdelin.cbs.api.CbsCallback
import com.evdelin.cbs.api.model.Verification
import com.evdelin.cbs.api.service.PublicApiClient
import com.evdelin.cbs.util.ErrorLogger
import com.evdelin.framework.network.error.cbs.CbsAPIError
import app.presenter.BasePresenter
import retrofit2.Response

class VerificationPresenter(context: Context, handler: Handler) : BasePresenter(context, handler) {
    /**
     * Set only by handleResult to the error's message; it is null when the error or its message is
     * null.
     */
    var target: String? = null

    /**
     * type defaults to signin_or_signup, and phone is passed through even when it is null.
     */
    fun sendCode(phone: String?, type: String = "signin_or_signup") {
        PublicApiClient.factory.getVerification(phone, type).also {
            it?.enqueue(object : CbsCallback<Verification?>() {
                override fun handleResponse(response: Response<Verification?>?) {
                    // onVerification runs before 17 is sent and receives null when the response
                    // has no body.
                    onVerification(response?.body())
                    sendMessage(17)
                }

                override fun handleResult(success: Boolean, error: CbsAPIError?) {
                    target = error?.message

                    ErrorLogger.logErrorMessage(success, error)
                    sendMessage(18)
                }
            })
        }.let{ addCall(it) }
    }

    /**
     * Called with the body of a successful verification request; does nothing here.
     *
     * @param verification
     */
    fun onVerification(verification: Verification?) {}

    companion object
}
