/*
 * Fetches and updates notification settings and categories through PrivateApiClient, then reports
 * each outcome to the view layer as an integer message code. Each public method enqueues one
 * asynchronous request. Its callback first writes the response body or the error into a public
 * field, then calls sendMessage with the matching code, so whoever handles a code should read the
 * field only after that code arrives. All three requests share the single error field. If the
 * client factory returns null for a call, nothing is enqueued and no code is ever sent.
 */
package com.evdelin.cbs.notification

import android.content.Context
import android.os.Handler
import app.presenter.BasePresenter
import com.evdelin.cbs.api.CbsCallback
import com.evdelin.cbs.api.model.NotificationCategory
import com.evdelin.cbs.api.model.NotificationSetRespBean
import com.evdelin.cbs.api.service.PrivateApiClient
import com.evdelin.framework.network.error.cbs.CbsAPIError
import retrofit2.Response

class NotificationSettingPresenter(context: Context, handler: Handler) : BasePresenter(context, handler) {
    /**
     * Codes come in success and failure pairs, one pair per request, so a message handler can tell
     * both which request finished and how it ended.
     */
    private companion object {
        const val LOAD_SETTINGS_SUCCESSED = 225
        const val LOAD_SETTINGS_FAILED = 226
        const val LOAD_CATEGORY_SUCCESSED = 227
        const val LOAD_CATEGORY_FAILED = 228
        const val UPDATE_CATEGORY_SUCCESSED = 229
        const val UPDATE_CATEGORY_FAILED = 230
    }

    /**
     * Holds the body of the last settings response; it stays null if the response had no body,
     * even though the success code is still sent.
     */
    var setting: NotificationSetRespBean? = null
    var category: NotificationCategory? = null
    /**
     * Written by whichever request failed most recently; a later success does not clear it.
     */
    var error: CbsAPIError? = null

    private fun sendResult(code: Int) = sendMessage(code)

    fun loadSetting() {
        PrivateApiClient.factory.getNotificationSettings()?.enqueue(object : CbsCallback<NotificationSetRespBean>() {
            override fun onResponse(response: Response<NotificationSetRespBean>?) {
                // A null body is stored as null without switching to the failure path.
                setting = response?.body()
                sendResult(LOAD_SETTINGS_SUCCESSED)
            }

            override fun onFailure(success: Boolean, e: CbsAPIError?) {
                error = e
                sendResult(LOAD_SETTINGS_FAILED)
            }
        })
    }

    /**
     * The category key is passed to the API unchanged, and the result replaces any previously
     * loaded category.
     */
    fun loadCategory(cate: String) {
        PrivateApiClient.factory.getNotificationCategory(cate)?.enqueue(object : CbsCallback<NotificationCategory>() {
            override fun onResponse(response: Response<NotificationCategory>?) {
                category = response?.body()
                sendResult(LOAD_CATEGORY_SUCCESSED)
            }

            override fun onFailure(success: Boolean, e: CbsAPIError?) {
                error = e
                sendResult(LOAD_CATEGORY_FAILED)
            }
        })
    }

    fun updateCategory(cate: String) {
        PrivateApiClient.factory.updateNotificationCategory(cate)?.enqueue(object : CbsCallback<Any>() {
            override fun onResponse(response: Response<Any>?) {
                // The response body is ignored; only the success code is reported.
                sendResult(UPDATE_CATEGORY_SUCCESSED)
            }

            override fun onFailure(success: Boolean, e: CbsAPIError?) {
                error = e
                sendResult(UPDATE_CATEGORY_FAILED)
            }
        })
    }


}
