/*
 * Runs the sign-in, profile and sign-out network calls and reports each outcome as a numeric code
 * through sendMessage from BasePresenter. Each method enqueues at most one call from
 * PublicApiClient or PrivateApiClient and handles it in a CbsCallback. handleResponse stores
 * results in GlobalStorageManager and FlutterPrefs, while handleResult logs the error and keeps
 * its text. The auth and errorMessage fields hold the last login result and failure text, and both
 * are written before the matching code is sent. Codes come in pairs, success then failure: 1/2
 * login, 3/4 profile, 5/6 logout, 7/8 loadMe.
 */
package com.evdelin.cbs.auth

import android.content.Context
import android.os.Handler
import com.evdelin.cbs.api.CbsCallback
import com.evdelin.cbs.api.model.Auth
import com.evdelin.cbs.api.model.Me
import com.evdelin.cbs.api.model.MeDto
import com.evdelin.cbs.api.service.PrivateApiClient
import com.evdelin.cbs.api.service.PublicApiClient
import com.evdelin.cbs.app.application.CBSApplication
import com.evdelin.cbs.manager.GlobalStorageManager
import com.evdelin.cbs.util.DateFormatter
import com.evdelin.cbs.util.ErrorLogger
import com.evdelin.cbs.util.FlutterPrefs
import com.evdelin.cbs.util.getLevelName
import com.evdelin.framework.network.error.cbs.CbsAPIError
import com.zhuge.analysis.stat.ZhugeSDK
import app.presenter.BasePresenter
import org.json.JSONObject
import retrofit2.Response

class LoginPresenter(context: Context, handler: Handler) : BasePresenter(context, handler) {
    /**
     * Holds the body of the latest login response; it becomes null when a response arrives without
     * a body, and handleResult leaves it unchanged.
     */
    var auth: Auth? = null
    /**
     * Only handleResult writes this, so a later successful call leaves the previous failure text
     * in place; it is null when the error or its message is null.
     */
    var errorMessage: String? = null

    /**
     * Exchanges a WeChat authorization code for an Auth; nothing is enqueued if getAuthByCode
     * returns null, and this call is not passed to addCall.
     */
    fun loginWithWechat(wxCode: String) {
        PublicApiClient.factory.getAuthByCode(wxCode)?.let {
            it.enqueue(object : CbsCallback<Auth>() {
                override fun handleResponse(response: Response<Auth>?) {
                    // Assigned before the null check, so auth is already null whenever code 2 is
                    // sent from this branch.
                    auth = response?.body()
                    if (auth == null) {
                        sendMessage(2)
                        return
                    }

                    // Safe call, so this runs only when the response holds a body.
                    auth?.let {
                        GlobalStorageManager.getInstance().login(it)
                        // Copies the token into FlutterPrefs under the flutter.-prefixed key; a
                        // null token is passed on as is.
                        FlutterPrefs.saveString("flutter.X-Client-Token", it?.token)
                    }
                    // The factory is released only on this success path; the failure path does not
                    // release it.
                    PublicApiClient.factory.release()
                    sendMessage(1)
                }

                // Sends 2 whatever the success flag is, after logging and keeping the error text.
                override fun handleResult(success: Boolean, error: CbsAPIError?) {
                    ErrorLogger.logErrorMessage(success, error)

                    errorMessage = error?.message
                    sendMessage(2)
                }
            })
        }
    }

    /**
     * Follows the same flow as loginWithWechat for a phone number and one-time password, adds
     * analytics tracking, and hands the call to addCall even when it is null.
     */
    fun loginWithOtp(phoneNumber: String, otp: String) {
        PublicApiClient.factory.loginByOtp(phoneNumber, otp).also {
            it?.enqueue(object : CbsCallback<Auth>() {
                override fun handleResponse(response: Response<Auth>?) {
                    auth = response?.body()
                    if (auth == null) {
                        sendMessage(2)
                        return
                    }

                    auth?.let {
                        GlobalStorageManager.getInstance().login(it)
                        FlutterPrefs.saveString("flutter.X-Client-Token", it?.token)
                    }
                    PublicApiClient.factory.release()
                    sendMessage(1)

                    // Tracked after message 1 is sent.
                    ZhugeSDK.getInstance().track(CBSApplication.getInstance(), "登录成功")
                }

                override fun handleResult(success: Boolean, error: CbsAPIError?) {
                    ErrorLogger.logErrorMessage(success, error)

                    errorMessage = error?.message
                    sendMessage(2)

                    // Records a failed-login analytics event with errorMessage as its property;
                    // with org.json, putting a null value removes the key, so a null message
                    // leaves the property out.
                    ZhugeSDK.getInstance().track(
                            CBSApplication.getInstance(),
                            "登录失败",
                            JSONObject().put("失败原因", errorMessage)
                    )
                }
            })
        }.let{ addCall(it) }
    }

    /**
     * Calls login on PrivateApiClient with phone and opt and stores the returned Me as the current
     * user; this call is not passed to addCall.
     */
    fun loadMe(phone: String, opt: String) {
        PrivateApiClient.factory.login(phone, opt)?.let{
            it.enqueue(object : CbsCallback<Me>() {
                override fun handleResponse(response: Response<Me>?) {
                    response?.body().also {
                        if (it == null) {
                            // No Me in the response: keep the current user and set its phone number
                            GlobalStorageManager.getInstance().updateUser(
                                GlobalStorageManager.getInstance().currentUser.also {
                                    // Here it is the current user from GlobalStorageManager, not
                                    // the missing body, so the stored user keeps all its fields
                                    // except phoneNumber.
                                    it.phoneNumber = phone
                                }
                            )
                        } else {
                            GlobalStorageManager.getInstance().updateUser(it)
                        }
                    }

                    // Sent after both branches above, so code 7 does not show whether the server
                    // returned a Me.
                    sendMessage(7)
                }

                override fun handleResult(success: Boolean, error: CbsAPIError?) {
                    errorMessage = error?.message
                    // This failure path does not call ErrorLogger, unlike the other callbacks in
                    // this class.
                    sendMessage(8)
                }
            })
        }
    }

    /**
     * Ends the server session; only handleResponse clears the stored Flutter token, and
     * handleResult leaves it in place.
     */
    fun logout() {
        PrivateApiClient.factory.deleteSession().also{
            it?.enqueue(object : CbsCallback<Void>() {
                override fun handleResponse(response: Response<Void>?) {
                    FlutterPrefs.saveString("flutter.X-Client-Token", null)
                    sendMessage(5)
                }

                override fun handleResult(success: Boolean, result: CbsAPIError?) {
                    ErrorLogger.logErrorMessage(success, result)
                    sendMessage(6)
                }
            })
        }.let{ addCall(it) }
    }

    /**
     * Loads the profile wrapped in MeDto, updates the stored user and identifies that user to the
     * analytics SDK.
     */
    fun fetchProfile() {
        PrivateApiClient.factory.me.also {
            it?.enqueue(object : CbsCallback<MeDto>() {
                override fun handleResponse(response: Response<MeDto>?) {
                    val me: Me? = response?.body()?.me
                    // A body without a me field counts as failure and sends 4, the same code
                    // handleResult sends.
                    if (me == null) {
                        sendMessage(4)
                        return
                    }

                    GlobalStorageManager.getInstance().updateUser(me)
                    sendMessage(3)

                    // Identifies the analytics user by invitation_code, with the name, avatar,
                    // formatted creation and membership-expiry times, and level name as
                    // properties; this runs after code 3 has been sent.
                    ZhugeSDK.getInstance().identify(
                        CBSApplication.getInstance(),
                        me.invitation_code,
                        JSONObject().run {
                            put("name", me.display_name)
                            put("avatar", me.avatar_url)
                            put("注册时间", DateFormatter.formatServerDateTime(me.create_at))
                            put("会员有效期", DateFormatter.formatServerDateTime(me.level_expired_at))
                            put("会员等级", getLevelName(me.level))
                            // Makes run return the filled JSONObject, which becomes the properties
                            // argument.
                            return@run this
                        }
                    )
                }

                override fun handleResult(success: Boolean, result: CbsAPIError?) {
                    ErrorLogger.logErrorMessage(success, result)
                    sendMessage(4)
                }
            })
        }.let{ addCall(it) }
    }

    companion object
}
