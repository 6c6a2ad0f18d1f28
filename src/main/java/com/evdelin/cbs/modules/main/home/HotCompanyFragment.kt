package com.evdelin.cbs.modules.main.home

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdelin.cbs.R
import com.evdelin.cbs.api.model.Banner
import com.evdelin.cbs.app.application.CBSApplication
import com.evdelin.cbs.modules.company.logic.CompanyLogic
import com.evdelin.cbs.modules.h5.CbsH5Activity
import com.evdelin.cbs.modules.main.activity.MainActivity
import com.evdelin.cbs.modules.main.adapter.HomeAdapter
import com.evdelin.cbs.modules.main.banner.BannerLoader
import com.evdelin.cbs.modules.search.activity.SearchActivity
import com.evdelin.cbs.widget.loading.LoadingViews
import com.evdelin.framework.widget.LoadingView
import com.zhuge.analysis.stat.ZhugeSDK
import app.fragment.BaseFragment
import com.evdelin.framework.utils.AndroidUtils
import org.json.JSONObject

class HotCompanyFragment : BaseFragment() {

    companion object Factory {
        fun newInstance(): HotCompanyFragment {
            val fragment = HotCompanyFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var viewStatus: View
    private lateinit var recyclerHotCompany: RecyclerView
    private lateinit var loadingView: LoadingView

    private var hotCompanyAdapter: HomeAdapter? = null

    private lateinit var companyLogic: CompanyLogic

    private lateinit var mBannerLogic: BannerLoader
    private val banners = ArrayList<Banner>()

    private fun bindHotCompanies() {
        // The adapter is built once per view from these lists. Later calls only notify it, so the lists are
        // changed in place, not replaced.
        if (null == hotCompanyAdapter) {
            // 绑定数据
            hotCompanyAdapter = HomeAdapter(
                    companyLogic.aShareCompanies,
                    companyLogic.hkCompanies,
                    companyLogic.usCompanies,
                    banners,
                    holdHead = { content ->
                        ZhugeSDK.getInstance().track(CBSApplication.getInstance(), "点击查看财报button_首页", JSONObject().apply {
                            put("搜索内容", content)
                        })
                        requestData()
                        SearchActivity.start(activity as MainActivity, content)
                    },
                    holdBanner = {
                        CbsH5Activity.start(activity!!, it)
                    })
            recyclerHotCompany.adapter = hotCompanyAdapter
        } else {
            hotCompanyAdapter!!.notifyDataSetChanged()
        }
    }

    private fun requestData() {
        companyLogic.fetchCompanyList()
        // The type requested here matches the filter in the banner message handling.
        mBannerLogic.loadBanner("landing_page")
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupLoadingView() {
        // Every retry from the loading view reloads both the company list and the banners.
        loadingView.setOnLoadingListener {
            requestData()
        }
        loadingView.retry()
    }

    private fun showContent() {
        loadingView.showError()
    }

    override fun init() {
        context?.let { context ->
            companyLogic = CompanyLogic(context, mHandler)
            mBannerLogic = BannerLoader(context, mHandler)
        }
    }

    override fun handleMessage(msg: Message?): Boolean {
        when (msg?.what) {
            // Message 49 hides the loading view before binding. Message 50 puts it in its error
            // state.
            49 -> {
                loadingView.hide()
                bindHotCompanies()
            }
            50 -> {
                showContent()
            }
            244 -> {
                // Clears the old banners and refills them with "landing_page" entries only. A null
                // banner or list keeps the previous banners, but the adapter is still rebound.
                mBannerLogic.banner?.let {
                    it.banners?.let { list ->
                        banners.clear()
                        for (banner in list)
                            if (banner.type == "landing_page") {
                                banners.add(banner)
                            }
                    }
                }
                bindHotCompanies()
            }
        }
        return super.handleMessage(msg)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Unlike NotificationTopicsFragment, a fresh view is inflated on every call.
        val view = inflater.inflate(R.layout.fragment_hot_company, container, false)
        initViews(view)
        setupLoadingView()
        return view
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }

    private fun initViews(view: View) {
        viewStatus = view.findViewById(R.id.view_status)
        // The cast requires view_status to sit directly in a ConstraintLayout.
        viewStatus.layoutParams = (viewStatus.layoutParams as ConstraintLayout.LayoutParams).apply { height = AndroidUtils.getStatusBarHeight(activity) }
        recyclerHotCompany = view.findViewById(R.id.rv_hot_company)
        recyclerHotCompany.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        loadingView = view.findViewById(R.id.loading_view)
        activity?.let {
            LoadingViews.setupLoadingView(it, loadingView)
        }
        // Runs before any data arrives, so the adapter starts from whatever the lists and banners
        // hold then.
        bindHotCompanies()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        hotCompanyAdapter = null
    }
}
