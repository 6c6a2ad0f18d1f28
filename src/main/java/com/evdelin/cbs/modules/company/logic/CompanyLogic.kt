/*
 * Holds company data fetched from the public API and tells its owner about each result through
 * handler message codes. Each fetch method gets a Retrofit call from PublicApiClient, enqueues it
 * and registers it with addCall. On success the callback stores the response body, which may be
 * null, in a public field and posts a success code; on failure it posts the paired failure code
 * and, for some requests, stores the error. Callers read the field after receiving the message.
 * fetchCompanyList also splits companies into three market lists, and fetchCompanyDetail sorts the
 * yearly data and trims it to the latest years.
 */
package com.evdelin.cbs.modules.company.logic

import android.content.Context
import android.os.Handler
import app.presenter.BasePresenter
import com.evdelin.cbs.api.CbsCallback
import com.evdelin.cbs.api.model.AlSheetsBean
import com.evdelin.cbs.api.model.CbscoresBean
import com.evdelin.cbs.api.model.Company
import com.evdelin.cbs.api.model.CompanyDangerRespBean
import com.evdelin.cbs.api.model.CompanyDetailDto
import com.evdelin.cbs.api.model.CompanyFinancialSheetH5URLResp
import com.evdelin.cbs.api.model.CompanyLineDataBean
import com.evdelin.cbs.api.model.CompanyListDto
import com.evdelin.cbs.api.model.CompanyPERespBean
import com.evdelin.cbs.api.model.DailyHotCompanyRespBean
import com.evdelin.cbs.api.model.ROEDetailBean
import com.evdelin.cbs.api.service.PublicApiClient
import com.evdelin.cbs.util.ErrorLogger
import com.evdelin.framework.network.error.cbs.CbsAPIError
import retrofit2.Response
import java.util.Collections
import kotlin.math.min

class CompanyLogic(context: Context, handler: Handler) : BasePresenter(context, handler) {


    var companyList: CompanyListDto? = null
    var dailyHot: DailyHotCompanyRespBean? = null

    var companyDetail: CompanyDetailDto? = null
    var dangerResp: CompanyDangerRespBean? = null

    var lineData: CompanyLineDataBean? = null
    var roeDetail: ROEDetailBean? = null
    var peResp: CompanyPERespBean? = null

    var financialSheetUrl: CompanyFinancialSheetH5URLResp? = null

    /**
     * Set only when fetchDangerSignals fails.
     */
    var error: CbsAPIError? = null
    /**
     * Shared by the financial-sheet, PE, ROE and detail fetches, so it holds whichever of their
     * failures came last.
     */
    var detailError: CbsAPIError? = null

    /**
     * These three lists are filled only by classifyByMarket, which empties them first each time.
     */
    val hkCompanies = ArrayList<Company>()
    val usCompanies = ArrayList<Company>()
    val aShareCompanies = ArrayList<Company>()

    /**
     * Clearing comes first, so a null company list leaves all three lists empty. A company with a
     * null market or an unlisted code (anything outside the six codes below) goes into none of
     * them.
     */
    private fun classifyByMarket() {
        aShareCompanies.clear()
        usCompanies.clear()
        hkCompanies.clear()

        val companyList = companyList ?: return
        for (company in companyList.companies) {
            val market = company.market ?: continue
            when (market) {
                // Shanghai / Shenzhen stock exchanges
                "SHSE", "SZSE" -> aShareCompanies.add(company)
                // Hong Kong stock exchange
                "HKSE" -> hkCompanies.add(company)
                // NASDAQ / NYSE / AMEX
                "NAS", "NYSE", "AMEX" -> usCompanies.add(company)
            }
        }
    }

    fun fetchDailyHot() {
        val call = PublicApiClient.getInstance().getDailyHotCompanies()
        call?.enqueue(object : CbsCallback<DailyHotCompanyRespBean?>() {
            override fun handleResponse(response: Response<DailyHotCompanyRespBean?>?) {
                // Message 61 is posted even when the body is null; failures are logged and then
                // post 62.
                dailyHot = response?.body()
                sendMessage(61)
            }

            public override fun handleResult(isNetworkError: Boolean,
                    error: CbsAPIError?) {
                ErrorLogger.logErrorMessage(isNetworkError, error)
                sendMessage(62)
            }
        })
        addCall(call)
    }

    fun fetchCompanyList() {
        val call = PublicApiClient.getInstance().getCompanyList()
        call?.enqueue(object : CbsCallback<CompanyListDto>() {
            override fun handleResponse(response: Response<CompanyListDto>?) {
                companyList = response?.body()
                // The split runs before message 49, so whoever handles 49 already sees the filled
                // market lists.
                classifyByMarket()
                sendMessage(49)
            }

            public override fun handleResult(isNetworkError: Boolean,
                    error: CbsAPIError?) {
                ErrorLogger.logErrorMessage(isNetworkError, error)
                sendMessage(50)
            }
        })
        addCall(call)
    }

    fun fetchFinancialSheetUrl(code: String) {
        val call = PublicApiClient.getInstance().getFinancialSheetUrl(code)
        // If the client returns no call, nothing is enqueued and neither message 65 nor 66 is ever
        // posted.
        if (call != null) {
            call.enqueue(object : CbsCallback<CompanyFinancialSheetH5URLResp>() {
                override fun handleResponse(response: Response<CompanyFinancialSheetH5URLResp>?) {
                    financialSheetUrl = response?.body()
                    sendMessage(65)
                }

                public override fun handleResult(isNetworkError: Boolean, error: CbsAPIError?) {
                    // The failure is stored in detailError but not logged, unlike the list and
                    // detail fetches.
                    detailError = error
                    sendMessage(66)
                }
            })
            addCall(call)
        }
    }

    fun fetchPeRatio(code: String) {
        val call = PublicApiClient.getInstance().getCompanyPe(code)
        if (call != null) {
            call.enqueue(object : CbsCallback<CompanyPERespBean>() {
                override fun handleResponse(response: Response<CompanyPERespBean>?) {
                    peResp = response?.body()
                    sendMessage(63)
                }

                public override fun handleResult(isNetworkError: Boolean, error: CbsAPIError?) {
                    detailError = error
                    sendMessage(64)
                }
            })
            addCall(call)
        }
    }

    /**
     * On success roeDetail is stored and message 59 is posted; on failure detailError is set and
     * message 60 is posted.
     */
    fun fetchRoeDetail(code: String) {
        val call = PublicApiClient.getInstance().getRoeDetail(code)
        if (call != null) {
            call.enqueue(object : CbsCallback<ROEDetailBean>() {
                override fun handleResponse(response: Response<ROEDetailBean>?) {
                    roeDetail = response?.body()
                    sendMessage(59)
                }

                public override fun handleResult(isNetworkError: Boolean, error: CbsAPIError?) {
                    detailError = error
                    sendMessage(60)
                }
            })
            addCall(call)
        }
    }

    fun fetchCompanyDetail(symbol: String?, market: String?) {
        val call = PublicApiClient.getInstance().getCompanyDetail(symbol, market)
        call?.enqueue(object : CbsCallback<CompanyDetailDto?>() {
            override fun handleResponse(response: Response<CompanyDetailDto?>?) {
                val body = response?.body()
                if (body != null) {
                    // Both lists end at the same length, min(al_sheets, cbscores, 5). For example,
                    // with 7 sheets and 4 scores the count is 4, so only al_sheets is cut, to its
                    // 4 latest years; with 8 and 9 both lists are cut to 5.
                    val max = min(body.al_sheets.size, body.cbscores.size)
                    val calculateCount = if (max > 5) 5 else max
                    // Sorts ascending by end_year, with nulls first under compareValues, so the
                    // tail of each list holds the newest years.
                    Collections.sort(body.al_sheets) { obj: AlSheetsBean, another: AlSheetsBean ->
                        compareValues(obj.end_year, another.end_year)
                    }
                    Collections.sort(body.cbscores) { obj: CbscoresBean, another: CbscoresBean ->
                        compareValues(obj.end_year, another.end_year)
                    }
                    if (body.al_sheets.size > calculateCount) {
                        // subList keeps the last calculateCount entries as a view over the sorted
                        // list.
                        body.al_sheets = body.al_sheets.subList(body.al_sheets.size - calculateCount,
                                body.al_sheets.size)
                    }
                    if (body.cbscores.size > calculateCount) {
                        body.cbscores = body.cbscores.subList(body.cbscores.size - calculateCount,
                                body.cbscores.size)
                    }
                }
                // A null body is stored as well, and message 51 is posted in either case.
                companyDetail = body
                sendMessage(51)
            }

            public override fun handleResult(isNetworkError: Boolean,
                    error: CbsAPIError?) {
                ErrorLogger.logErrorMessage(isNetworkError, error)
                detailError = error
                sendMessage(52)
            }
        })
        this.addCall(call)
    }

    fun fetchLineData(symbol: String, resolution: String, startTimestamp: Long,
            endTimestamp: Long) {
        val call = PublicApiClient.getInstance().getCompanyLineData(symbol, resolution,
                startTimestamp, endTimestamp)
        call?.enqueue(object : CbsCallback<CompanyLineDataBean>() {
            override fun handleResponse(response: Response<CompanyLineDataBean>?) {
                lineData = response?.body()
                sendMessage(57)
            }

            // This failure is neither logged nor stored; only message 58 is posted.
            public override fun handleResult(isNetworkError: Boolean, error: CbsAPIError?) {
                sendMessage(58)
            }
        })
        this.addCall(call)
    }

    fun fetchDangerSignals(code: String) {
        val call = PublicApiClient.getInstance().getCompanyDanger(code)
        if (call != null) {
            call.enqueue(object : CbsCallback<CompanyDangerRespBean>() {
                override fun handleResponse(response: Response<CompanyDangerRespBean>?) {
                    dangerResp = response?.body()
                    sendMessage(59)
                }

                public override fun handleResult(isNetworkError: Boolean, error: CbsAPIError?) {
                    // The qualified name assigns the class's error field rather than the callback
                    // parameter of the same name.
                    this@CompanyLogic.error = error
                    sendMessage(60)
                }
            })
            this.addCall(call)
        }
    }
}
