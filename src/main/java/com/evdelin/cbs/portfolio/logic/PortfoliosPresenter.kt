/*
 * Keeps one shared in-memory copy of the user's portfolio set and sends changes to it through the
 * private API service, broadcasting each outcome to registered Android Handlers as a Message whose
 * what code names the event. Screens register with addHandler, call an operation, and then react
 * to the success or failure code in their handler. Each success callback first patches
 * portfolioSet locally, or reloads it for the batch operations, and only then notifies, so
 * handlers read the updated cache. containsCompany reads from the same cache and returns false
 * until loadPortfolios has stored a set.
 */
package com.evdelin.cbs.portfolio.logic

import android.os.Handler
import android.os.Message
import com.evdelin.cbs.api.CbsCallback
import com.evdelin.cbs.api.model.GetPortfolioSetBean
import com.evdelin.cbs.api.model.PortfolioBean
import com.evdelin.cbs.api.service.PrivateApiClient
import com.evdelin.cbs.util.showToast
import com.evdelin.framework.network.error.cbs.CbsAPIError
import retrofit2.Response

class PortfoliosPresenter {
    companion object {
        /**
         * Lazily built singleton; the synchronized lazy mode lets only one thread create it, so
         * callers share one cache and one handler list.
         */
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { PortfoliosPresenter() }
    }

    /**
     * Replaced wholesale by loadPortfolios and edited in place by the other operations; null until
     * the first successful load stored a body.
     */
    var portfolioSet: GetPortfolioSetBean? = null

    /**
     * Handlers that receive every notification, in registration order; a handler added twice gets
     * each message twice.
     */
    private val handlers = arrayListOf<Handler>()
    fun addHandler(handler: Handler) {
        handlers.add(handler)
    }

    fun removeHandler(handler: Handler) {
        handlers.remove(handler)
    }

    /**
     * Each handler gets its own copy from Message.obtain(m), since one Message instance can sit in
     * only one queue at a time.
     */
    private fun notifyHandlers(m: Message) {
        for (h in handlers) {
            h.sendMessage(Message.obtain(m))
        }
    }

    /**
     * Linear scan over every company of every portfolio; portfolios whose companies list is null
     * are skipped rather than ending the search.
     */
    fun containsCompany(code: String): Boolean {
        portfolioSet ?: return false
        val portfolios = portfolioSet!!.portfolios ?: return false
        for (p in portfolios) {
            val companies = p.companies ?: continue
            for (c in companies) {
                if (c.code == code) {
                    return true
                }
            }
        }
        return false
    }

    fun loadPortfolios() {
        val timestamp = System.currentTimeMillis()
        PrivateApiClient.factory.service().getPortfolioSet()?.enqueue(object : CbsCallback<GetPortfolioSetBean>() {
            override fun handleResponse(response: Response<GetPortfolioSetBean>?) {
                // A response without a body sets the cache back to null, after which
                // containsCompany returns false.
                this@PortfoliosPresenter.portfolioSet = response?.body()

                // portfolios loaded
                val message = Message.obtain().also { it.what = 139 }
                notifyHandlers(message)
            }

            override fun handleResult(succeeded: Boolean, errorOrNull: CbsAPIError?) {
                // Any error text is also shown to the user as a toast before failure is broadcast.
                errorOrNull?.message?.let { showToast(it) }
                // loading portfolios failed
                val message = Message.obtain().also { it.what = 140 }
                notifyHandlers(message)
            }
        })
    }

    fun createPortfolio(name: String) {
        PrivateApiClient.factory.service().getPortfolio(name)?.enqueue(object : CbsCallback<PortfolioBean>() {
            override fun handleResponse(response: Response<PortfolioBean>?) {
                val newPortfolioBean = response?.body()
                if (newPortfolioBean != null) {
                    // The new portfolio is appended to the end of the cached list only when a set
                    // is already loaded; otherwise it reaches handlers through obj alone, and obj
                    // may be null.
                    instance.portfolioSet?.portfolios?.add(newPortfolioBean)
                }
                // portfolio created, the new portfolio travels as obj
                val message = Message.obtain().also {
                    it.what = 129
                    it.obj = newPortfolioBean
                }
                notifyHandlers(message)
            }

            override fun handleResult(succeeded: Boolean, errorOrNull: CbsAPIError?) {
                // creating the portfolio failed
                val message = Message.obtain().also {
                    it.what = 130
                }
                notifyHandlers(message)
            }
        })
    }

    fun renamePortfolio(id: Int, name: String) {
        PrivateApiClient.factory.service().updatePortfolio("$id", name)?.enqueue(object : CbsCallback<PortfolioBean>() {
            override fun handleResponse(response: Response<PortfolioBean>?) {
                // Every cached portfolio with a matching id is renamed locally to mirror the
                // server.
                portfolioSet?.portfolios?.forEach {
                    if (it.id == id) {
                        it.name = name
                    }
                }
                // portfolio renamed
                val message = Message.obtain().also {
                    it.what = 131
                }
                notifyHandlers(message)
            }

            override fun handleResult(succeeded: Boolean, errorOrNull: CbsAPIError?) {
                // renaming the portfolio failed
                val message = Message.obtain().also {
                    it.what = 132
                }
                notifyHandlers(message)
            }
        })
    }

    fun deletePortfolio(index: Int, id: Int) {
        PrivateApiClient.factory.service().deletePortfolio("$id")?.enqueue(object : CbsCallback<Any?>() {
            override fun handleResponse(response: Response<Any?>?) {
                // Removes by position, not by id, so index must match the portfolio's place in the
                // cached list; removeAt throws when index is outside the list.
                portfolioSet?.portfolios?.removeAt(index)
                // portfolio deleted
                val message = Message.obtain().also {
                    it.what = 133
                }
                notifyHandlers(message)
            }

            override fun handleResult(succeeded: Boolean, errorOrNull: CbsAPIError?) {
                // deleting the portfolio failed
                val message = Message.obtain().also {
                    it.what = 134
                }
                notifyHandlers(message)
            }
        })
    }

    fun removeCompanies(portfolioId: Int, companyCodes: List<String>) {
        PrivateApiClient.factory.service().removePortfolioCompanies(portfolioId, companyCodes)?.enqueue(object : CbsCallback<Any>() {
            override fun handleResponse(response: Response<Any>?) {
                portfolioSet?.portfolios?.forEach {
                    if (it.id == portfolioId) {
                        // Per code only the first matching company is removed, and codes not
                        // present are ignored; for example, removing codes A and B from a
                        // portfolio holding A, A, C leaves A, C.
                        companyCodes.forEach { code ->
                            val company = it.companies?.find { company -> company.code == code }
                            if (company != null) {
                                it.companies?.remove(company)
                            }
                        }
                    }
                }
                // companies removed
                val message = Message.obtain().also {
                    it.what = 135
                }
                notifyHandlers(message)
            }


            override fun handleResult(succeeded: Boolean, errorOrNull: CbsAPIError?) {
                // removing the companies failed
                val message = Message.obtain().also {
                    it.what = 136
                }
                notifyHandlers(message)
            }
        })
    }

    fun batchSortCompanies(portfolioId: String, ids: List<String>) {
        PrivateApiClient.factory.service().addCompanyPositions(portfolioId, ids)?.enqueue(object : CbsCallback<Any?>() {
            override fun handleResponse(response: Response<Any?>?) {
                // The whole set is reloaded instead of reordering locally, so handlers get 143 now
                // and 139 or 140 later when the reload ends.
                loadPortfolios()
                // companies sorted
                val message = Message.obtain().also { it.what = 143 }
                notifyHandlers(message)
            }

            override fun handleResult(succeeded: Boolean, errorOrNull: CbsAPIError?) {
                // sorting the companies failed
                val message = Message.obtain().also { it.what = 144 }
                notifyHandlers(message)
            }
        })
    }

    fun batchUpdatePortfolios(code: String, ids: List<Int>) {
        PrivateApiClient.factory.service().updateCompanyPortfolio(code, ids)?.enqueue(object : CbsCallback<Any?>() {
            override fun handleResponse(response: Response<Any?>?) {
                // As with sorting, the cache is refreshed by a full reload, so the 141 notice
                // arrives before the refreshed set does.
                loadPortfolios()
                // company's portfolios updated
                val message = Message.obtain().also { it.what = 141 }
                notifyHandlers(message)
            }

            override fun handleResult(succeeded: Boolean, errorOrNull: CbsAPIError?) {
                // updating the company's portfolios failed
                val message = Message.obtain().also { it.what = 142 }
                notifyHandlers(message)
            }
        })
    }
}
