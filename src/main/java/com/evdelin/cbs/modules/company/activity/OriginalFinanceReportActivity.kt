/*
 * Shows one company's financial statements in three tabs, with a per-year header and a flat list
 * of category and item rows. start() puts the code, name and URL into the Intent. onCreate builds
 * the views, closes the screen when no code was passed, then starts loading through the loading
 * view, whose reload listener asks FinanceSheetPresenter to fetch. The presenter replies through
 * mHandler, handled in handleMessage, and a success selects tab 0. updateTabs picks the matching
 * subject from the presenter's annual data, and showSubject rewrites the header and refills
 * financeItems, the list the adapter also holds.
 */
package com.evdelin.cbs.modules.company.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdelin.cbs.R
import com.evdelin.cbs.api.model.FinanceItemBean
import com.evdelin.cbs.api.model.FinanceSubject
import com.evdelin.cbs.base.BaseCbsActivity
import com.evdelin.cbs.modules.company.adapter.FinanceReportAdapter
import com.evdelin.cbs.modules.company.logic.FinanceSheetPresenter
import com.evdelin.cbs.modules.h5.CbsH5Activity
import com.evdelin.cbs.util.showToast
import com.evdelin.cbs.widget.loading.LoadingViews
import com.evdelin.framework.widget.LoadingView

class OriginalFinanceReportActivity : BaseCbsActivity() {
    private lateinit var tvTabAssetLiabilityRatio: TextView
    private lateinit var tvTabFiveFinanceRatio: TextView
    private lateinit var tvTabCashFlowChart: TextView
    private lateinit var tvRiskTip: TextView
    private lateinit var loadingView: LoadingView
    private lateinit var recyclerContent: RecyclerView
    private lateinit var llDisplay: LinearLayout
    /**
     * Built with mHandler, so results come back as Message objects to handleMessage rather than as
     * return values.
     */
    private lateinit var mFinanceReportLogic: FinanceSheetPresenter

    /**
     * Being lateinit, the presenter must be assigned here before the reload listener or
     * handleMessage uses it, or Kotlin throws UninitializedPropertyAccessException.
     */
    override fun onPreInit() {
        mFinanceReportLogic = FinanceSheetPresenter(this, mHandler)
    }

    private var reportCode: String? = null

    /**
     * The same instance is handed to FinanceReportAdapter, so showSubject must change it in place
     * and never reassign it.
     */
    private val financeItems = ArrayList<FinanceItemBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        inflateContent(R.layout.activity_original_finance_report)

        tvRiskTip = findViewById(R.id.tv_risk_tip)
        tvTabAssetLiabilityRatio = findViewById(R.id.tv_tab_asset_liability_ratio)
        tvTabFiveFinanceRatio = findViewById(R.id.tv_tab_five_finance_ratio)
        tvTabCashFlowChart = findViewById(R.id.tv_tab_cash_flow_chart)
        loadingView = findViewById(R.id.loading_view)
        loadingView.setCanReload(true)
        LoadingViews.setupLoadingView(this, loadingView)

        llDisplay = findViewById(R.id.ll_display)
        recyclerContent = findViewById(R.id.recycler_content)
        recyclerContent.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerContent.adapter = FinanceReportAdapter(financeItems)

        title = intent.getStringExtra(EXTRA_NAME)
        setRightButtonText("原始财报")
        mCustomActionBar.rightButton.setTextColor(resources.getColor(R.color.cbs_right_button))
        reportCode = intent.getStringExtra(EXTRA_CODE)
        // reportCode is assigned only here, so once past this check the reportCode!! in onReload
        // cannot fail.
        if (reportCode == null) {
            finish()
            return
        }
        loadingView.setOnLoadingListener(object : LoadingView.OnLoadingListener {
            override fun onReload() {
                mFinanceReportLogic.fetchFinanceSheet(reportCode!!)
            }
        })

        loadingView.retry()
        // A tab tap before data arrives finds data null, so only the tab styling changes.
        setTabClickListeners()
    }

    private fun setTabClickListeners() {
        tvTabFiveFinanceRatio.setOnClickListener { updateTabs(0) }
        tvTabAssetLiabilityRatio.setOnClickListener { updateTabs(1) }
        tvTabCashFlowChart.setOnClickListener { updateTabs(2) }
    }

    /**
     * Example: selected = 1 selects the asset tab in cbs_text, greys the other two and looks up
     * "asset_ratios". Any other value deselects all three and looks up an empty key.
     */
    private fun updateTabs(selected: Int) {
        // selected tab: 0 - five finance ratio, 1 - asset liability ratio, 2 - cash flow chart
        tvTabFiveFinanceRatio.isSelected = selected == 0
        tvTabFiveFinanceRatio.setTextColor(
            resources.getColor(if (selected == 0) R.color.cbs_text else R.color.cbs_text2)
        )
        tvTabAssetLiabilityRatio.isSelected = selected == 1
        tvTabAssetLiabilityRatio.setTextColor(
            resources.getColor(if (selected == 1) R.color.cbs_text else R.color.cbs_text2)
        )
        tvTabCashFlowChart.isSelected = selected == 2
        tvTabCashFlowChart.setTextColor(
            resources.getColor(if (selected == 2) R.color.cbs_text else R.color.cbs_text2)
        )

        // fetch the target subject
        val targetKey = when (selected) {
            0 -> "financial_ratios"
            1 -> "asset_ratios"
            2 -> "cash_flow"
            else -> ""
        }
        // Every subject whose key matches is shown in turn, and each call clears the list, so with
        // duplicate keys the last match wins.
        mFinanceReportLogic.data?.annual?.subjects?.forEach {
            when(it.key) {
                targetKey -> showSubject(it)
            }
        }
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            // fetch failed
            178 -> {
                loadingView.showError()
                mFinanceReportLogic.error?.let {
                    showToast(it.message!!)
                }
            }
            // fetch succeeded
            177 -> {
                loadingView.hide()
                // update the UI display
                mFinanceReportLogic.data.let {
                    val riskTip = it?.risk_tip
                    tvRiskTip.visibility = if (riskTip.isNullOrEmpty()) View.GONE else View.VISIBLE
                    tvRiskTip.text = "$riskTip"
                }
                // Each successful fetch, including a reload, resets the selection to tab 0.
                updateTabs(0)
            }
        }
        // Unhandled message codes fall through to the base class unchanged.
        return super.handleMessage(msg)
    }

    companion object {
        /**
         * These keys tie start() to the reads in onCreate and onRightClick.
         */
        private const val EXTRA_CODE = "code"
        private const val EXTRA_NAME = "name"
        private const val EXTRA_URL = "url"

        /**
         * A null url is stored as-is, and onRightClick then does nothing.
         */
        fun start(context: Context, code: String, name: String, url: String?) {
            context.startActivity(
                Intent(context, OriginalFinanceReportActivity::class.java).apply {
                    putExtra(EXTRA_CODE, code)
                    putExtra(EXTRA_NAME, name)
                    putExtra(EXTRA_URL, url)
                }
            )
        }
    }

    override fun onRightClick() {
        intent.getStringExtra(EXTRA_URL)?.let { CbsH5Activity.start(this, it) }
    }

    private fun showSubject(subject: FinanceSubject) {
        // update the year header
        subject.years?.let {
            // View.findViewById returns the view itself when its own id matches, so llTitle is
            // llDisplay.
            val llTitle = llDisplay.findViewById<LinearLayout>(R.id.ll_display)
            val childAmount = llTitle.childCount
            // only keep the first field
            for(i in 1 until childAmount) {
                val child = llTitle.getChildAt(i)
                child.visibility = View.GONE
            }
            // show one column per year, after the first field
            val years = it.size
            // Year i goes into child 1 + i. With 3 years and 5 children, children 1 to 3 show and
            // child 4 stays hidden. getChildAt returns null past the last child, which lands in
            // the ignore branch.
            for (year in 0 until years) {
                val child = llTitle.getChildAt(1 + year)
                when(child) {
                    is TextView -> {
                        child.text = it[year]
                        child.visibility = View.VISIBLE
                    }
                    else -> {
                        // ignore
                    }
                }
            }
        }

        financeItems.clear()

        // Each category becomes a title row copied from its fields, followed by its own items in
        // order. For example, two categories with 3 and 1 items give 6 rows.
        subject.categories?.forEach {
            val categoryItem = FinanceItemBean()
            categoryItem.isTitle = true
            categoryItem.name = it.name
            categoryItem.key = it.key
            categoryItem.raw_values = it.raw_values
            categoryItem.display_values = it.display_values
            financeItems.add(categoryItem)

            it.items?.forEach {
                financeItems.add(it)
            }
        }

        // The whole list was replaced, so a full refresh is used rather than item-level
        // notifications.
        recyclerContent.adapter?.notifyDataSetChanged()
    }
}
