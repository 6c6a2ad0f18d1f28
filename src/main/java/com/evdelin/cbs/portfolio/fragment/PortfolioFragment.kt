/*
 * Shows the user's portfolios as tabs, with the companies of the selected one in a list. A shared
 * PortfoliosPresenter instance holds the loaded portfolio set and sends numbered messages to the
 * handler registered in onCreate. The handler rebuilds the tabs and calls selectPage, which copies
 * one portfolio's companies into the companies list that the adapter displays. EventBus events and
 * the fragment becoming visible ask the presenter to reload. The handler's view fields are
 * assigned in onCreateView.
 */
package com.evdelin.cbs.portfolio.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.fragment.BaseFragment

import com.evdelin.framework.utils.ScreenUtils
import com.evdelin.framework.utils.ToastUtils

import com.evdelin.cbs.R
import com.evdelin.cbs.api.model.Company
import com.evdelin.cbs.api.model.GetPortfolioSetBean
import com.evdelin.cbs.api.model.PortfolioBean
import com.evdelin.cbs.app.application.CBSApplication
import com.evdelin.cbs.base.InputDialogFragment
import com.evdelin.cbs.event.IntObjectPair
import com.evdelin.cbs.manager.GlobalStorageManager
import com.evdelin.cbs.modules.company.activity.CompanyDetailActivity
import com.evdelin.cbs.modules.notification.view.NotificationActivity
import com.evdelin.cbs.modules.portfolio.manage.view.PortfolioEditActivity
import com.evdelin.cbs.modules.search.activity.SearchActivity
import com.evdelin.cbs.portfolio.adapter.PortfolioCompanyAdapter
import com.evdelin.cbs.portfolio.logic.PortfoliosPresenter
import com.evdelin.cbs.widget.CBSPagerIndicator
import com.evdelin.cbs.widget.loading.LoadingViews
import com.evdelin.framework.widget.LoadingView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PortfolioFragment : BaseFragment() {
    private var rootView: View? = null

    private lateinit var tvManage: TextView
    private lateinit var ivSearch: ImageView
    private lateinit var rlNotification: RelativeLayout


    private var portfolioName: TextView? = null
    private lateinit var pageIndicator: CBSPagerIndicator

    private lateinit var recyclerCompanies: RecyclerView
    private lateinit var adapter: PortfolioCompanyAdapter

    private lateinit var ivAddPortfolio: ImageView
    private lateinit var rlEmpty: RelativeLayout
    private lateinit var tvAddCompany: TextView

    private lateinit var loadingView: LoadingView

    /**
     * The adapter is built around this same list instance, so selectPage changes it in place and
     * notifies the adapter rather than replacing it.
     */
    private val companies: ArrayList<Company> = ArrayList()

    /**
     * -1 means no page has been selected yet; reloadPortfolios then falls back to page 0, as it
     * does when the loaded set (another user's, after a sign-in) has no such page.
     */
    private var selectedIndex: Int = -1

    /**
     * Runs after onCreateView, so loadingView is already bound when retry is called.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        loadingView.retry()
    }

    @SuppressLint("HandlerLeak")
    private val handler = object : Handler() {

        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // portfolios failed to load
                140 -> loadingView.showError()
                // portfolios loaded
                139 -> {
                    loadingView.hide()
                    reloadPortfolios()
                }
                // portfolio created: add its tab and select it
                129 -> {
                    val bean: PortfolioBean? = msg.obj as? PortfolioBean
                    if (bean != null) {
                        val name = bean.name ?: ""
                        pageIndicator.addTab(name)
                        // The new portfolio is taken to be the last one in the set, so with 3
                        // portfolios indiex is 2. It is null when the set or its list is missing,
                        // and then no page is selected.
                        val indiex = PortfoliosPresenter.instance.portfolioSet?.portfolios?.size?.minus(1)

                        if (indiex != null) selectPage(indiex)
                    }
                }
                // portfolio creation failed
                130 -> ToastUtils.show("创建自选失败")
                // portfolio list changed: rebuild the tabs
                131 -> {
                    // Rebuilds the tab titles but does not call selectPage, so selectedIndex and
                    // the shown companies stay as they were.
                    pageIndicator.clearTabs()
                    var bean: GetPortfolioSetBean? = PortfoliosPresenter.instance.portfolioSet
                    val portfolios = bean?.portfolios
                    if (portfolios != null) {
                        for (b in portfolios) {
                            var name: String = b.name ?: ""
                            pageIndicator.addTab(name)
                        }

                    }
                    pageIndicator.refresh()
                }
                // reselect the current page
                135 -> selectPage(selectedIndex)
                // rebuild the tabs and select the first page
                133 -> {
                    // Unlike 131, this also resets the selection to the first page, even when that
                    // leaves the companies list unfilled because the set is empty.
                    pageIndicator.clearTabs()
                    var bean: GetPortfolioSetBean? = PortfoliosPresenter.instance.portfolioSet
                    val portfolios = bean?.portfolios
                    if (portfolios != null) {
                        for (b in portfolios) {
                            var name: String = b.name ?: ""
                            pageIndicator.addTab(name)
                        }

                    }
                    pageIndicator.refresh()
                    selectPage(0)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        PortfoliosPresenter.instance.addHandler(handler)
    }


    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is inflated only once and then cached, so later calls return the same view and
        // the listeners are not bound twice.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_portfolio, null)

            val statusBar: View = rootView!!.findViewById(R.id.fl_status_bar)
            // Sizes the placeholder at the top of the layout to the device's status bar height.
            var lp: ViewGroup.LayoutParams = statusBar.layoutParams
            lp.height = ScreenUtils.getStatusBarHeight(activity!!)
            statusBar.layoutParams = lp
            tvManage = rootView!!.findViewById(R.id.tv_manage)
            ivSearch = rootView!!.findViewById(R.id.iv_search)
            rlNotification = rootView!!.findViewById(R.id.rl_notification)
            portfolioName = rootView!!.findViewById(R.id.tv_portfolioName)
            pageIndicator = rootView!!.findViewById(R.id.pager_indicator)
            ivAddPortfolio = rootView!!.findViewById(R.id.iv_add_portfolio)
            recyclerCompanies = rootView!!.findViewById(R.id.recycler_companies)
            recyclerCompanies.layoutManager = LinearLayoutManager(rootView!!.context, RecyclerView.VERTICAL, false);
            rlEmpty = rootView!!.findViewById(R.id.rl_empty)
            tvAddCompany = rootView!!.findViewById(R.id.tv_add_company)
            loadingView = rootView!!.findViewById(R.id.loading_view)
            loadingView.setCanReload(true)
            LoadingViews.setupLoadingView(activity, loadingView)

            // The first callback receives a position in companies and opens that company's
            // details. The second opens search with an empty query.
            adapter = PortfolioCompanyAdapter(companies, {
                CompanyDetailActivity.start(activity!!, companies[it])
            }, {
                SearchActivity.start(activity!!, "")
            })

            recyclerCompanies.adapter = adapter

            bindListeners()
        }

        return rootView
    }

    /**
     * Unregisters from both EventBus and the presenter, mirroring onCreate, so no further events
     * or messages reach this fragment.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        PortfoliosPresenter.instance.removeHandler(handler)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPortfolioEvent(eventObj: IntObjectPair) {
        when (eventObj.key) {
            // Keys 0 and 2 trigger a fresh load, which reports back through message 139 or 140.
            0, 2 -> {
                PortfoliosPresenter.instance.loadPortfolios()
            }
            1 -> {
                // Clearing the set makes the presenter-backed calls find nothing, for example
                // tvManage's click returns early until a new set is loaded.
                PortfoliosPresenter.instance.portfolioSet = null
            }
        }

    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // Reloads every time the fragment becomes visible, so returning to this page refreshes the
        // data.
        if (isVisibleToUser) {
            PortfoliosPresenter.instance.loadPortfolios()
        }


        super.setUserVisibleHint(isVisibleToUser)
    }


    private fun bindListeners() {


        rlNotification.setOnClickListener {
            NotificationActivity.start(activity!!)
        }

        tvManage.setOnClickListener {
            if (PortfoliosPresenter.instance.portfolioSet == null) return@setOnClickListener
            // Passes the current page index, which is still -1 if no page has been selected yet.
            PortfolioEditActivity.start(activity!!, selectedIndex)
        }

        ivAddPortfolio.setOnClickListener {
            // Both fragmentManager and CBSApplication.getInstance() are forced non-null with !!.
            if (fragmentManager == null) return@setOnClickListener
            InputDialogFragment.show(fragmentManager!!, CBSApplication.getInstance()!!.getString(R.string.create_portfolio_title), "", CBSApplication.getInstance()!!.getString(R.string.create_portfolio_hint), object : InputDialogFragment.ConfirmListener {

                override fun onConfirm(str: String) {
                    // The entered text becomes the new portfolio's name. The result comes back as
                    // message 129 on success or 130 on failure.
                    PortfoliosPresenter.instance.createPortfolio(str);
                }
            })
        }

        ivSearch.setOnClickListener {
            SearchActivity.start(activity!!, "")
        }

        tvAddCompany.setOnClickListener {
            SearchActivity.start(activity!!, "")
        }

        pageIndicator.setOnTabSelected {
            selectPage(it)
        }

        loadingView.setOnLoadingListener {
            // Retrying does nothing unless a user is signed in, so the loading view keeps its
            // current state.
            if (GlobalStorageManager.getInstance().isLoggedIn)
                PortfoliosPresenter.instance.loadPortfolios()
        }
    }

    /**
     * Does nothing when no set is loaded. Otherwise it rebuilds every tab from the set before
     * choosing a page.
     */
    private fun reloadPortfolios() {
        val portfolios = PortfoliosPresenter.instance.portfolioSet
        if (portfolios != null) {
            companies.clear()
            pageIndicator.clearTabs()
            val portfolioList = portfolios.portfolios
            if (portfolioList != null) {
                for (b in portfolioList) {
                    var name: String = b.name ?: ""
                    pageIndicator.addTab(name)
                }

            }
            // Keeps the previous page when it still exists. For example, selectedIndex 4 with 2
            // portfolios, or -1, or a null list all select page 0.
            selectPage(if (selectedIndex !in portfolioList.orEmpty().indices) 0 else selectedIndex)
        }
    }

    /**
     * p should be a valid index into the loaded portfolios; otherwise the shown companies are
     * left as they were. selectedIndex is updated either way.
     */
    private fun selectPage(p: Int) {
        selectedIndex = p
        pageIndicator.selectTab(p)

        // getOrNull gives null for -1 or any index past the end, so such indices leave the list
        // untouched.
        val bean = PortfoliosPresenter.instance.portfolioSet?.portfolios?.getOrNull(selectedIndex)

        val beanCompanies = bean?.companies
        // A portfolio whose companies field is null leaves the previous companies shown. An empty
        // list shows the empty placeholder instead of the RecyclerView.
        if (beanCompanies != null) {
            companies.clear()
            companies.addAll(beanCompanies)
            adapter.notifyDataSetChanged()

            if (companies.isEmpty()) {
                rlEmpty.visibility = View.VISIBLE
                recyclerCompanies.visibility = View.GONE
            } else {
                rlEmpty.visibility = View.GONE
                recyclerCompanies.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Does nothing until onCreateView has bound portfolioName. A null name hides the label, and
     * any other value shows it with that text.
     */
    fun setPortfolioName(name: String?) {
        if (portfolioName != null) {
            if (name == null) portfolioName!!.visibility = View.GONE else {
                portfolioName!!.visibility = View.VISIBLE
                portfolioName!!.text = name
            }
        }
    }


    companion object {

        /**
         * Sets an empty arguments bundle. Nothing in this class reads the arguments.
         */
        fun newInstance(): PortfolioFragment {
            val fragment = PortfolioFragment()
            val args = Bundle()
            fragment.setArguments(args)

            return fragment
        }
    }


}
