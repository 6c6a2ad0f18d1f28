package com.evdelin.cbs.modules.master.formula

import android.content.Context
import android.os.Handler
import app.presenter.BasePresenter
import com.evdelin.cbs.api.model.MasterFormularSetBean
import com.evdelin.cbs.api.CbsCallback
import com.evdelin.cbs.api.service.PublicApiClient
import com.evdelin.framework.network.error.cbs.CbsAPIError
import retrofit2.Response

class FormulaSetLogic(context: Context, handler: Handler) : BasePresenter(context, handler) {

    var formularSet: MasterFormularSetBean? = null
    var error: CbsAPIError? = null

    /**
     * The result is reported through the handler rather than returned. After
     * LOGIC_FORMULA_SET_LIST read formularSet, after LOGIC_FORMULA_SET_FAILED error. If the client
     * returns no call, no message is sent.
     */
    fun requestFormularSet(code: String?, type_name: String?, page_num: Int?) {
        val call = PublicApiClient.getInstance().getMasterFormulars(code, type_name, page_num)
        if (call != null) {
            call.enqueue(object : CbsCallback<MasterFormularSetBean>() {
                override fun onSuccess(response: Response<MasterFormularSetBean>?) {
                    // body() can be null, so formularSet may be null even on success.
                    formularSet = response?.body()
                    sendMessage(LOGIC_FORMULA_SET_LIST)
                }

                override fun onFailure(isNetworkError: Boolean, error: CbsAPIError?) {
                    // Qualified because the parameter named error shadows the property.
                    this@FormulaSetLogic.error = error
                    sendMessage(LOGIC_FORMULA_SET_FAILED)
                }
            })
        }
    }

    companion object {
        // Messages sent once the formula set request has loaded or failed
        const val LOGIC_FORMULA_SET_LIST = 242
        const val LOGIC_FORMULA_SET_FAILED = 243
    }
}
