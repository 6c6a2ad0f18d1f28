/*
 * Fetches industry lists and per-industry company pages from the public API and reports each
 * outcome as a message code sent through the base presenter. Each load builds a call from the API
 * factory, enqueues it with a callback and then passes it to addCall. On success the response body
 * is stored in a public field before the success code is sent, so code handling that message finds
 * the field already set. Failures are logged and send only the failure code, leaving the stored
 * field unchanged.
 */
package com.evdelin.cbs.modules.industry.presenter

import android.content.Context
import android.os.Handler
import app.presenter.BasePresenter
import com.evdelin.cbs.api.CbsCallback
import com.evdelin.cbs.api.model.CompaniesUnderIndustryDto
import com.evdelin.cbs.api.model.IndustryRespBean
import com.evdelin.cbs.api.service.PublicApiClient
import com.evdelin.cbs.util.ErrorLogger
import com.evdelin.framework.network.error.cbs.CbsAPIError
import retrofit2.Response

class IndustryPresenter(context: Context, handler: Handler) : BasePresenter(context, handler) {

    /**
     * The codes 81 to 84 form a success and failure pair for each of the two requests, so a
     * receiver tells the results apart by these values alone.
     */
    companion object {
        const val MSG_INDUSTRIES_SUCCESS = 81
        const val MSG_INDUSTRIES_FAILED = 82
        const val MSG_COMPANIES_UNDER_INDUSTRY_SUCCESS = 83
        const val MSG_COMPANIES_UNDER_INDUSTRY_FAILED = 84
    }

    /**
     * These hold the latest response bodies. Each success overwrites one of them, and either may
     * be null when the response carried no body.
     */
    var industryResp: IndustryRespBean? = null
    var companiesResp: CompaniesUnderIndustryDto? = null

    fun loadIndustry(market: String, hold: (industries: IndustryRespBean?) -> Unit) {
        val call = PublicApiClient.factory.getIndustries(market)
        call?.enqueue(IndustryCallback(hold))
        addCall(call)
    }

    private inner class IndustryCallback(private val hold: (industries: IndustryRespBean?) -> Unit) : CbsCallback<IndustryRespBean>() {
        override fun handleResponse(response: Response<IndustryRespBean>?) {
            industryResp = response?.body()
            // The hold lambda is posted to run on the handler's thread and is skipped if
            // handlerRef yields no handler. It is never called on failure, so a caller waiting on
            // it gets nothing when the request fails.
            handlerRef.get()?.post { hold(industryResp) }
            sendMessage(MSG_INDUSTRIES_SUCCESS)
        }

        override fun handleResult(shouldLog: Boolean, e: CbsAPIError?) {
            ErrorLogger.logErrorMessage(shouldLog, e)
            sendMessage(MSG_INDUSTRIES_FAILED)
        }
    }


    fun loadCompaniesUnderIndustry(market: String?, industry: String?, page: Int?) {
        val call = PublicApiClient.factory.getCompaniesUnderIndustry(market, industry, page)
        call?.enqueue(object : CbsCallback<CompaniesUnderIndustryDto>() {
            override fun handleResponse(response: Response<CompaniesUnderIndustryDto>?) {
                companiesResp = response?.body()
                sendMessage(MSG_COMPANIES_UNDER_INDUSTRY_SUCCESS)
            }

            override fun handleResult(shouldLog: Boolean, e: CbsAPIError?) {
                ErrorLogger.logErrorMessage(shouldLog, e)
                sendMessage(MSG_COMPANIES_UNDER_INDUSTRY_FAILED)
            }
        })
        addCall(call)
    }
}
