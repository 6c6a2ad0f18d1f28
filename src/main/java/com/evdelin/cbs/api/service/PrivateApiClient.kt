/*
 * Wraps a backend API interface in a lazily created, process-wide singleton whose methods each
 * forward to one call on that interface and return the Retrofit Call unstarted, leaving the caller
 * to enqueue or execute it. The interface comes from ApiClientFactory once, in the constructor,
 * and is held in a nullable field, so every method yields null instead of a Call while it is
 * unset. A few methods shape their arguments first: they build query maps that leave out absent
 * values, or they assemble absolute URLs from the configured API domain. Callers reach the shared
 * object through client or its aliases, and release discards it and builds a replacement.
 */
package com.evdelin.cbs.api.service

import com.evdelin.cbs.api.model.CompanyFinanceAnalyzeBean
import com.evdelin.cbs.api.model.CreateOrderPaymentRespBean
import com.evdelin.cbs.api.model.DupontRespBean
import com.evdelin.cbs.api.model.GetPortfolioSetBean
import com.evdelin.cbs.api.model.Me
import com.evdelin.cbs.api.model.MeDto
import com.evdelin.cbs.api.model.MyOrders
import com.evdelin.cbs.api.model.NewOrderInfoRespBean
import com.evdelin.cbs.api.model.NotificationCategory
import com.evdelin.cbs.api.model.NotificationSetRespBean
import com.evdelin.cbs.api.model.OrderBean
import com.evdelin.cbs.api.model.PortfolioBean
import com.evdelin.cbs.api.model.TopicBean
import com.evdelin.cbs.api.model.TopicComment
import com.evdelin.cbs.config.CbsDomainManager
import okhttp3.RequestBody
import retrofit2.Call

/**
 * Private api.
 */
class PrivateApiClient {

    /**
     * Nullable, so every forwarding method below uses a safe call and returns null when no
     * interface is set.
     */
    private var api: CbsApi? = null

    init {
        // Set once per instance, so a client built by release gets its own interface from the
        // factory, while an older reference keeps the interface it already had.
        this.api = ApiClientFactory.createBackendApi()
    }


    // Sessions
    fun login(phone: String, opt: String): Call<Me>? {
        return api?.bindPhoneNumber(phone, opt)
    }

    // 登出
    fun deleteSession(): Call<Void>? {
        return api?.logout()
    }

    // 我的信息
    val me: Call<MeDto>?
        get() {
            return api?.myPage
        }

    /**
     * Both this and getService return the object itself, so chained calls such as
     * client.service().getOrder(token) reach the same instance.
     */
    fun service() = this

    fun getService() = this

    // Release
    fun release() {
        // Clearing the shared reference makes the next client read construct a new object; callers
        // still holding the old one keep using it.
        if (instance != null) {
            instance = null
        }
        // Creates a fresh instance right away.
        client
    }

    /**
     * 获取消息类型设置
     */
    fun getNotificationCategory(cate: String): Call<NotificationCategory>? {
        return api?.getNotificationCategory(cate)
    }

    /**
     * 修改消息类型设置
     */
    fun updateNotificationCategory(cate: String): Call<Any>? {
        return api?.getNotificationCategoryUpdate(cate)
    }

    /**
     * 杜邦分析
     */
    fun getDupont(code: String): Call<DupontRespBean>? {
        return api?.getCompanyDupont(code)
    }

    /**
     * 上市公司财务报表分析
     */
    fun getCompanyFinanceAnalyze(code: String): Call<CompanyFinanceAnalyzeBean>? {
        return api?.getCompanyFinancialReport(code)
    }

    /**
     * 订单支付
     */
    fun createOrderPayment(token: String, channel: String): Call<CreateOrderPaymentRespBean>? {
        return api?.payOrder(token, channel)
    }

    /**
     * 订单详情
     */
    fun getOrder(token: String): Call<OrderBean>? {
        return api?.getOrder(token)
    }

    /**
     * 拆分订单
     */
    fun splitOrder(token: String): Call<OrderBean>? {
        return api?.splitOrder(token)
    }

    /**
     * 点赞
     */
    fun upvoteTopic(token: String): Call<TopicBean>? {
        return api?.upvoteTopic(token)
    }

    /**
     * 我的订单
     */
    fun getMyOrders(page: Int, state: String? = null, perPage: Int = 20): Call<MyOrders>? {
        // Worked example: page 2 with no state gives {page=2, per_page=20}, and passing state
        // "paid" adds a state key; a null state is left out rather than sent.
        val map = HashMap<String, Any>()
        if (state != null)
            map["state"] = state
        map["page"] = page
        map["per_page"] = perPage

        return api?.listOrders(map)
    }


    /**
     * 获取自选股set
     */
    fun getPortfolioSet(): Call<GetPortfolioSetBean>? {
        return api?.listPortfolios()
    }

    /**
     * 删除自选
     */
    fun deletePortfolio(id: String): Call<Any>? {
        return api?.deletePortfolio(id)
    }

    /**
     * 从组合删除股票
     */
    fun removePortfolioCompanies(id: Int, companyCodes: List<String>): Call<Any>? {
        // The interface takes the portfolio id as text, so the Int is converted here.
        return api?.removeCompaniesFromPortfolio(id.toString(), companyCodes)
    }

    /**
     * 添加组合到股票
     */
    fun updateCompanyPortfolio(code: String, list: List<Int>): Call<Any>? {
        // The full URL is built here, with the code both in the path and in the query: code X
        // gives <domain>/api/v1/pages/portfolios_company/X?code=X.
        return api?.setPortfolioIds(CbsDomainManager.getApiDomain() + "/api/v1/pages/portfolios_company/" + code + "?code=" + code, list)
    }

    /**
     * 删除评论
     */
    fun deleteTopic(token: String): Call<Any>? {
        return api?.deleteTopic(token)
    }

    /**
     * 取消点赞
     */
    fun downvoteTopic(token: String): Call<TopicBean>? {
        return api?.downvoteTopic(token)
    }

    /**
     * 取消订单
     */
    fun cancelOrder(token: String): Call<OrderBean>? {
        return api?.cancelOrder(token)
    }

    /**
     * 下单
     */
    fun createOrder(id: Int, by_quarter: Boolean): Call<OrderBean>? {
        return api?.createOrder(id, by_quarter)
    }

    /**
     * 获取订单详情
     */
    fun getNewOrderInfo(
        id: Int,
        voucherId: String? = null,
        couponCode: String? = null,
        userCoupon: String? = null,
        byQuarter: Boolean? = false
    ): Call<NewOrderInfoRespBean>? {
        // Null or empty voucher, coupon and user coupon strings are left out of the map. byQuarter
        // defaults to false, so by_quarter="false" is sent unless a caller passes null explicitly,
        // and true gives by_quarter="true".
        val params = HashMap<String, String>()

        if (voucherId != null && voucherId.isNotEmpty())
            params["voucher_id"] = voucherId

        if (couponCode != null && couponCode.isNotEmpty())
            params["coupon_code"] = couponCode

        if (userCoupon != null && userCoupon.isNotEmpty())
            params["user_coupon"] = userCoupon

        if (byQuarter != null)
            params["by_quarter"] = byQuarter.toString()

        return api?.getNewOrderInfo(id, params)
    }

    /**
     * 添加公司->组合
     */
    fun addCompanyPositions(portfolioId: String, companyIds: List<String>): Call<Any>? {
        // Built the same way as in updateCompanyPortfolio: portfolio id P gives
        // <domain>/api/v1/pages/portfolios/P/company_positions, with the company ids passed
        // alongside.
        return api?.addCompaniesToPortfolio(CbsDomainManager.getApiDomain() + "/api/v1/pages/portfolios/" + portfolioId + "/company_positions", companyIds)
    }

    /**
     * 创建讨论
     */
    fun createTopicComment(token: String, content: String): Call<TopicComment>? {
        return api?.createTopicComment(token, content)
    }

    /**
     * 获取推送开关
     */
    fun getNotificationSettings(): Call<NotificationSetRespBean>? {
        return api?.listNotifications()
    }

    /**
     * 更新用户信息
     */
    fun updateMe(raw_weixin_id: RequestBody?, bio: RequestBody?): Call<MeDto>? {
        return api?.updateMe(raw_weixin_id, bio)
    }

    /***********讨论(Topic)************************       */

    /**
     * 创建话题
     */
    fun createTopic(content: String): Call<TopicBean>? {
        return api?.createTopic(content)
    }

    /**
     * 编辑组合名称
     */
    fun updatePortfolio(id: String, name: String): Call<PortfolioBean>? {
        return api?.updatePortfolio(id, name)
    }

    /**
     * 创建组合
     */
    fun getPortfolio(name: String): Call<PortfolioBean>? {
        // Calls createPortfolio with the given name, so this creates a portfolio instead of
        // fetching an existing one.
        return api?.createPortfolio(name)
    }

    companion object {

        /**
         * Backing field for the singleton; it is null until the first client read and again right
         * after release.
         */
        private var instance: PrivateApiClient? = null

        val factory: PrivateApiClient
            get() = client

        /**
         * Renamed on the JVM because the factory property already compiles to a getFactory()
         * getter, which this function would otherwise clash with.
         */
        @JvmName("factory2")
        fun getFactory() = client

        /**
         * factory, getFactory and getInstance all delegate to client, so every accessor shares one
         * instance.
         */
        fun getInstance() = client

        @JvmStatic
        val client: PrivateApiClient
            get() {
                // The first read constructs the client, and later reads return the stored one
                // until release clears it.
                if (instance == null) {
                    instance = PrivateApiClient()
                }

                // The cast turns the nullable field into the non-null return type; the check above
                // has just filled it if it was empty.
                return instance as PrivateApiClient
            }
    }
}

