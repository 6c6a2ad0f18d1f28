/*
 * Fetches banners of a given type from PublicApiClient and reports the outcome as a message code,
 * keeping the body in banner for the receiver to read. Success stores the body and sends
 * RESULT_READY; failure runs onError, then sends RESULT_ERROR.
 */
package com.evdelin.cbs.modules.main.banner

import android.content.Context
import android.os.Handler

import app.presenter.BasePresenter

import com.evdelin.cbs.api.CbsCallback
import com.evdelin.cbs.api.model.BannerRespBean
import com.evdelin.cbs.api.service.PublicApiClient
import com.evdelin.framework.network.error.cbs.CbsAPIError

import retrofit2.Response

class BannerLoader(context: Context, handler: Handler) : BasePresenter(context, handler) {

    companion object {
        const val RESULT_READY: Int = 244
        const val RESULT_ERROR: Int = 245
    }

    var banner: BannerRespBean? = null

    fun loadBanner(type: String) {

        // If getBanners returns null, nothing is enqueued and neither code is sent.
        PublicApiClient.factory.getBanners(type)?.apply {
            enqueue(object : CbsCallback<BannerRespBean>() {
                override fun handleResponse(response: Response<BannerRespBean>?) {
                    // A null body still leads to RESULT_READY, so readers of banner must
                    // null-check it.
                    banner = response?.body()
                    sendMessage(RESULT_READY)
                }

                override fun handleResult(success: Boolean, apiError: CbsAPIError?) {
                    onError(apiError)
                    sendMessage(RESULT_ERROR)
                }
            })
            addCall(this)
        }
    }

    fun onError(apiError: CbsAPIError?) {

    }
}
