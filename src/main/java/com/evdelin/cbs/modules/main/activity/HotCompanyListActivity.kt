/*
 * Shows the daily hot companies from one CompanyLogic load under three market tabs. The loading
 * view's listener starts fetchDailyHot, and handler messages decide the outcome. Message 61 shows
 * the selected market, or the error view when no data arrived, and message 62 shows the error
 * view. A tab tap or a 61 calls showMarket, which refills the list that the click callback indexes
 * and then notifies the adapter.
 */
package com.evdelin.cbs.modules.main.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Message
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdelin.cbs.R
import com.evdelin.cbs.api.model.Company
import com.evdelin.cbs.base.BaseCbsActivity
import com.evdelin.cbs.modules.company.activity.CompanyDetailActivity
import com.evdelin.cbs.modules.company.logic.CompanyLogic
import com.evdelin.cbs.modules.main.adapter.CompanyAdapter
import com.evdelin.cbs.widget.HotCompanyTabIndicator
import com.evdelin.cbs.widget.loading.LoadingViews
import com.evdelin.framework.widget.LoadingView

/**
 * 每日热门公司：A股 / 港股 / 美股，标签切换列表。
 */
class HotCompanyListActivity : BaseCbsActivity() {
    private lateinit var companyLogic: CompanyLogic
    private lateinit var loadingView: LoadingView
    private lateinit var adapter: CompanyAdapter
    private val companies = ArrayList<Company>()
    /**
     * The selected tab, kept so a later 61 shows the market that was picked before the data came.
     */
    private var market = 0

    override fun onPreInit() {
        // companyLogic is lateinit, so this must run before the loading listener or handleMessage
        // reads it.
        companyLogic = CompanyLogic(this, mHandler)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentLayout(R.layout.activity_hot_company_list)
        setTitle("每日热门公司")

        val recyclerContent = findViewById<RecyclerView>(R.id.recycler_content)
        recyclerContent.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        adapter = CompanyAdapter(companies) { position ->
            CompanyDetailActivity.start(this, companies[position])
        }
        recyclerContent.adapter = adapter

        loadingView = findViewById(R.id.loading_view)
        LoadingViews.setupLoadingView(this, loadingView)
        loadingView.setCanReload(true)
        loadingView.setOnLoadingListener { companyLogic.fetchDailyHot() }

        val tabIndicator = findViewById<HotCompanyTabIndicator>(R.id.tab_indicator_hot)
        tabIndicator.setItemSelectedHolder { showMarket(it) }
        // Marks A股 as selected; the list fills once the data arrives.
        tabIndicator.tvCNHot.performClick()
        loadingView.retry()
    }

    override fun handleMessage(msg: Message?): Boolean {
        when (msg?.what) {
            // A 61 that arrives without data still shows the error view.
            61 -> if (companyLogic.dailyHot == null) loadingView.showError() else showMarket(market)
            62 -> loadingView.showError()
        }
        return super.handleMessage(msg)
    }

    /** 0 A股, 1 港股, 2 美股. Does nothing before the data has loaded. */
    private fun showMarket(index: Int) {
        market = index
        // market is stored first, so a tab tapped before loading still counts when 61 arrives.
        val hot = companyLogic.dailyHot ?: return
        // Any index other than 1 or 2 shows the A股 list.
        val list = when (index) {
            1 -> hot.hkCompanies
            2 -> hot.usCompanies
            else -> hot.cnCompanies
        }
        companies.clear()
        list?.let { companies.addAll(it) }
        adapter.notifyDataSetChanged()
        // A null or empty market list shows 暂无数据 in place of the list.
        if (companies.isEmpty()) loadingView.showNoContentWithText("暂无数据") else loadingView.hide()
    }

    override fun onDestroy() {
        // Detaches the logic before super.onDestroy runs, while the activity is still intact.
        companyLogic.detach()
        super.onDestroy()
    }

    companion object launcher {
        fun start(context: Context) {
            context.startActivity(Intent(context, HotCompanyListActivity::class.java))
        }
    }
}
