/*
 * Loads the plan list from the public API. loadPlans enqueues one call, keeps the body in plans or
 * the error in error, and then posts 33 on success or 34 on failure through sendMessage. Failures
 * are also handed, with their network flag, to ErrorLogger.
 */
package com.evdelin.cbs.plans.logic

import android.content.Context
import android.os.Handler
import com.evdelin.cbs.api.model.PlansDto
import com.evdelin.cbs.api.CbsCallback
import com.evdelin.cbs.api.service.PublicApiClient
import com.evdelin.cbs.util.ErrorLogger
import com.evdelin.framework.network.error.cbs.CbsAPIError
import app.presenter.BasePresenter
import retrofit2.Response

class PlansLogic(context: Context, handler: Handler) : BasePresenter(context, handler) {

    var plans: PlansDto? = null
    var error: CbsAPIError? = null

    fun loadPlans() {
        val call = PublicApiClient.getInstance().getPlans()
        call?.enqueue(object : CbsCallback<PlansDto>() {
            override fun onSuccess(response: Response<PlansDto>?) {
                // A success without a body sets plans to null and still sends 33.
                plans = response?.body()
                sendMessage(33)
            }

            override fun onFailure(isNetworkError: Boolean, apiError: CbsAPIError?) {
                ErrorLogger.logErrorMessage(isNetworkError, apiError)
                error = apiError
                sendMessage(34)
            }
        })
        addCall(call)
    }

    companion object
}
