/*
 * Wraps the market API interface in a lazily created singleton in the same way as the private
 * client: each method forwards to one call on the interface and returns the Retrofit Call
 * unstarted, or null when the interface field is unset. The interface is fetched from
 * ApiClientFactory once per instance, in the constructor. Most methods pass their arguments
 * straight through, while a few fill in fixed or default values before the call. The shared object
 * is reached through client or its aliases, and release replaces it with a new one.
 */
package com.evdelin.cbs.api.service

import com.evdelin.cbs.api.model.AllCompanyRespBean
import com.evdelin.cbs.api.model.AppVersion
import com.evdelin.cbs.api.model.Auth
import com.evdelin.cbs.api.model.BannerRespBean
import com.evdelin.cbs.api.model.CompaniesUnderIndustryDto
import com.evdelin.cbs.api.model.CompanyDangerRespBean
import com.evdelin.cbs.api.model.CompanyDetailDto
import com.evdelin.cbs.api.model.CompanyFinancialSheetH5URLResp
import com.evdelin.cbs.api.model.CompanyLineDataBean
import com.evdelin.cbs.api.model.CompanyListDto
import com.evdelin.cbs.api.model.CompanyPERespBean
import com.evdelin.cbs.api.model.DCFRespBean
import com.evdelin.cbs.api.model.DailyHotCompanyRespBean
import com.evdelin.cbs.api.model.FinanceSheetRespBean
import com.evdelin.cbs.api.model.GrowUPAnalyzeRespBean
import com.evdelin.cbs.api.model.IndustryRespBean
import com.evdelin.cbs.api.model.LynchTagSetBean
import com.evdelin.cbs.api.model.MasterFormularSetBean
import com.evdelin.cbs.api.model.PlansDto
import com.evdelin.cbs.api.model.ROEDetailBean
import com.evdelin.cbs.api.model.TopicBean
import com.evdelin.cbs.api.model.TopicsUIbean
import com.evdelin.cbs.api.model.Verification
import retrofit2.Call

/**
 * Public api.
 */
class PublicApiClient {

    /**
     * Nullable, so each method returns null rather than a Call while it is unset.
     */
    private var api: MarketApi? = null

    init {
        this.api = ApiClientFactory.createMarketApi()
    }

    /**
     * Returns this object, letting callers write client.service.method(...) against the same
     * instance.
     */
    val service: PublicApiClient
        get() = this

    // Release
    fun release() {
        // Only the companion reference is cleared; objects already handed out keep their own
        // interface.
        if (instance != null)
            instance = null

        // Creates a fresh instance right away.
        client
    }

    ///////////////////////////////////////////////////////////////////////////
    // Apis.
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 获取公司详情
     */
    fun getCompanyDetail(market: String?, code: String?): Call<CompanyDetailDto>? {
        return api?.getCompanyDetail(market, code)
    }

    /**
     * 登录验证
     */
    fun getVerification(phone: String?, scene: String?): Call<Verification>? {
        // Phone and scene may be null and are passed on unchanged.
        return api?.requestVerificationCode(phone, scene)
    }

    // 每日资讯
    fun getDailyHotCompanies(): Call<DailyHotCompanyRespBean>? {
        return api?.dailyHotCompanies
    }

    // 获取排行榜
    fun getCompanyList(): Call<CompanyListDto>? {
        return api?.getHotCompanies()
    }

    // 林奇法则设置

    fun getLynchTags(): Call<LynchTagSetBean>? {
        return api?.lynchTags
    }

    // 开通方案
    fun getPlans(): Call<PlansDto>? {
        return api?.plans
    }

    // Apis.
    fun getAuthByCode(code: String): Call<Auth>? {
        return api?.wxLogin(code)
    }

    fun getTopic(token: String): Call<TopicBean>? {
        return api?.getTopic(token)
    }

    fun loginByOtp(phone: String?, otp: String): Call<Auth>? {
        return api?.signInOrSignUp(phone, otp)
    }

    // 获取行业下的公司
    fun getCompaniesUnderIndustry(market: String?, industry: String?, pageSize: Int?): Call<CompaniesUnderIndustryDto>? {
        return api?.listIndustryCompanies(market, industry, pageSize)
    }

    // 折线图
    fun getCompanyLineData(symbol: String, resolution: String, from: Long, to: Long): Call<CompanyLineDataBean>? {
        // Always requests split_adjusted prices; only the symbol, the resolution and the from/to
        // range come from the caller.
        return api?.getChartHistory(symbol, resolution, from, to, "split_adjusted")
    }

    // 获取评论列表
    fun getTopicsByCode(code: String, page: Int, perPage: Int = 10): Call<TopicsUIbean>? {
        // Defaults to 10 per page, while the general topic list below defaults to 20.
        return api?.listCompanyTopics(code, page, perPage)
    }

    /**
     * 获取评论列表
     */
    fun getTopics(page: Int, perPage: Int = 20): Call<TopicsUIbean>? {
        return api?.listTopics(page, perPage)
    }

    // 获取所有公司
    fun getAllCompanies(): Call<AllCompanyRespBean>? {
        return api?.listAllCompanies()
    }

    // 板块
    fun getIndustries(market: String): Call<IndustryRespBean>? {
        return api?.listIndustries(market)
    }

    // 获取所有公司是否有更新
    fun ping(): Call<Any>? {
        return api?.allCompaniesMd5
    }

    // 广告
    fun getBanners(type: String): Call<BannerRespBean>? {
        return api?.getBanners()
    }
    /**
     * 策略信号
     */
    fun getMasterFormulars(market: String?, code: String?, limit: Int?): Call<MasterFormularSetBean>? {
        // A null market becomes an empty string and a null limit becomes -1 before the call, while
        // code stays nullable: getMasterFormulars(null, "X", null) calls the interface with ("",
        // "X", -1).
        return api?.getMasterFormulars(market ?: "", code, limit ?: -1)
    }

    // 获取app版本
    fun getAppVersion(): Call<AppVersion>? {
        return api?.appVersions
    }

    // 现金流贴现
    fun getDcf(code: String): Call<DCFRespBean>? {
        return api?.getCompanyDcf(code)
    }

    // 地雷
    fun getCompanyDanger(code: String): Call<CompanyDangerRespBean>? {
        return api?.getCompanyDangerSignals(code)
    }


    // 成长性分析
    fun getGrowUpAnalyze(code: String): Call<GrowUPAnalyzeRespBean>? {
        return api?.getCompanyFscoreSignal(code)
    }

    // 动态PE

    fun getCompanyPe(code: String): Call<CompanyPERespBean>? {
        return api?.getCompanyPe(code)
    }

    // 成长性分析->roe
    fun getRoeDetail(code: String): Call<ROEDetailBean>? {
        return api?.getCompanyRoe(code)
    }

    // h5财报
    fun getFinancialSheetUrl(code: String): Call<CompanyFinancialSheetH5URLResp>? {
        return api?.getCompanyFinancialSheetUrl(code)
    }

    // 财报
    fun getFinanceSheet(code: String): Call<FinanceSheetRespBean>? {
        return api?.getCompanyFinancialSheets(code)
    }

    companion object {

        /**
         * Singleton slot; it is null before the first client read and right after release.
         */
        private var instance: PublicApiClient? = null

        val factory: PublicApiClient
            get() = client

        /**
         * Renamed for the JVM because the factory property's getter is already named getFactory().
         */
        @JvmName("factory2")
        fun getFactory() = client

        /**
         * All three accessors delegate to client and so share its one instance.
         */
        fun getInstance() = client

        @JvmStatic
        val client: PublicApiClient
            get() {
                // Created on the first read and reused on every later read until release.
                if (instance == null)
                    instance = PublicApiClient()

                // Cast from the nullable field, which the preceding check has just filled if it
                // was empty.
                return instance as PublicApiClient
            }
    }
}

