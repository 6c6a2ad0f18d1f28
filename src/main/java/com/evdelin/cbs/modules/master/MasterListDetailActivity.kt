/*
 * Shows one ranked company list for the formula set passed in the launch intent. FormulaSetLogic
 * does the loading and reports back through the activity handler: message 242 means the set loaded
 * and 243 means it failed. handleMessage then fills a CompanyListAdapter, which calls bindHeader
 * to build the market and rating tabs in the header. Those tabs change the shared market and
 * sortOrder fields and call loadingView.retry(). The reload listener reads both fields, so each
 * new request uses the current filters.
 */
package com.evdelin.cbs.modules.master

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdelin.framework.utils.DensityUtils
import com.evdelin.cbs.R
import com.evdelin.cbs.api.model.FormularBean
import com.evdelin.cbs.api.model.MasterCompanyBean
import com.evdelin.cbs.base.BaseCbsActivity
import com.evdelin.cbs.manager.GlobalStorageManager
import com.evdelin.cbs.modules.company.activity.CompanyDetailActivity
import com.evdelin.cbs.modules.h5.CbsH5Activity
import com.evdelin.cbs.modules.master.formula.FormulaSetLogic
import com.evdelin.cbs.modules.master.ranking.CompanyListAdapter
import com.evdelin.cbs.modules.orders.activity.BuyVIPActivity
import com.evdelin.cbs.util.showToast
import com.evdelin.cbs.util.getValuationLevelName
import com.evdelin.cbs.widget.CBSCommonTabIndicator
import com.evdelin.cbs.widget.MasterListWaterView
import com.evdelin.cbs.widget.loading.LoadingViews
import com.evdelin.framework.widget.LoadingView

class MasterListDetailActivity : BaseCbsActivity() {
    /**
     * Built with the activity handler, so results come back as messages and are read from its
     * formularSet and error properties in handleMessage.
     */
    private lateinit var mMasterLogic: FormulaSetLogic
    private lateinit var loadingView: LoadingView
    private lateinit var recyclerContent: RecyclerView
    private lateinit var cbsIndicator: CBSCommonTabIndicator
    private lateinit var llStatus: LinearLayout
    private lateinit var tvROE: TextView
    private lateinit var llTitle: LinearLayout
    private lateinit var tvTitleROE: TextView
    private lateinit var rlBuyVip: RelativeLayout
    private lateinit var waterBG: MasterListWaterView

    /**
     * Request filters passed as-is to requestFormularSet. Both stay null unless initDefaults or a
     * header tab sets them.
     */
    private var market: String? = null
    private var sortOrder: Int? = null

    /**
     * Assigned only after the intent check in onCreate. If the extra is missing, the activity
     * finishes first, so this field is never initialised in that case.
     */
    private lateinit var formularBean: FormularBean
    /**
     * The adapter keeps this same list instance. showCompanies refills it in place so later loads
     * can reuse the existing adapter.
     */
    private val companies = ArrayList<MasterCompanyBean>()

    override fun onPreInit() {
        mMasterLogic = FormulaSetLogic(this, mHandler)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        inflateContent(R.layout.activity_master_list_detail)

        loadingView = findViewById(R.id.loading_view)
        loadingView.setCanReload(true)
        LoadingViews.setupLoadingView(this, loadingView)
        // Issues the actual request, reading market and sortOrder at call time. Changing those
        // fields before retry() therefore changes what is fetched.
        loadingView.setOnLoadingListener(object : LoadingView.OnLoadingListener {
            override fun onReload() {
                mMasterLogic.requestFormularSet(formularBean.name, market, sortOrder)
            }
        })
        llTitle = findViewById(R.id.ll_title)
        tvTitleROE = findViewById(R.id.tv_roe)
        rlBuyVip = findViewById(R.id.rl_buy_vip)
        waterBG = findViewById(R.id.water_bg)
        recyclerContent = findViewById(R.id.recycler_content)
        recyclerContent.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        // The safe cast turns a missing or wrong-typed extra into null, so the screen closes
        // instead of throwing.
        val fb = intent.getSerializableExtra("bean") as? FormularBean
        if (fb == null) {
            finish()
            return
        }
        formularBean = fb

        title = formularBean.human_name
        // Must run before the first retry so the first request already carries the default market
        // and sort order.
        initDefaults()
        loadingView.retry()

        rlBuyVip.setOnClickListener {
            BuyVIPActivity.launch(this, "大师榜单解锁", "大师榜单详情页")
        }
    }

    override fun onRightClick() {
        super.onRightClick()
        // A missing intro URL is passed on as an empty string.
        CbsH5Activity.start(this, formularBean.intro_url ?: "")
    }

    // Shows the fixed title row once the header's title row has scrolled off the top
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // This returns null when position 0 is not laid out, for example after scrolling far
            // down. The !is check covers that case too and shows the fixed title.
            val viewHolderForLayoutPosition = recyclerView.findViewHolderForLayoutPosition(0)
            if (viewHolderForLayoutPosition !is CompanyListAdapter.CompanyHeaderViewHolder) {
                llTitle.visibility = View.VISIBLE
            } else {
                if (viewHolderForLayoutPosition.titleLayout.parent is ViewGroup) {
                    val titleLayout = viewHolderForLayoutPosition.titleLayout.parent as ViewGroup

                    // The header's title row top in list coordinates is the parent's y plus the
                    // row's own y. For example, -40 + 30 = -10 is at or above the top edge, so the
                    // fixed title is shown.
                    if (titleLayout.y + viewHolderForLayoutPosition.titleLayout.y <= 0) {
                        llTitle.visibility = View.VISIBLE
                    } else {
                        llTitle.visibility = View.GONE
                    }
                }
            }
        }
    }

    override fun handleMessage(msg: Message): Boolean {
        // 242: formula set loaded, 243: loading failed
        when (msg.what) {
            242 -> {
                loadingView.hide()
                val result = mMasterLogic.formularSet
                if (result != null) {
                    // The intro button appears only for lists other than buffet_roe, and only when
                    // the user has permission.
                    if (formularBean.name != "buffet_roe" && result.has_permission) {
                        setRightButtonText("榜单介绍")
                    }

                    rlBuyVip.visibility = if (result.has_permission) View.GONE else View.VISIBLE
                    // The watermark shows the current user's invitation code and display name. If
                    // there is no current user, the view still becomes visible but its text is not
                    // set.
                    waterBG.visibility = if (formularBean.name != "buffet_roe" && result.has_permission) {
                        GlobalStorageManager.getInstance().currentUser?.let {
                            waterBG.setWaterStr("${it.invitation_code}      ${it.display_name}")
                        }
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    val companies = result.companies
                    if (companies != null) {
                        // Removing before adding keeps repeated loads from registering the
                        // listener twice. Without permission no listener is added, so the fixed
                        // title never appears.
                        recyclerContent.removeOnScrollListener(scrollListener)
                        if (result.has_permission) {
                            recyclerContent.addOnScrollListener(scrollListener)
                        }
                        // If companies is null, the previous list stays on screen with the loading
                        // view hidden.
                        showCompanies(companies, result.has_permission, result.companies_count)
                    }
                }
            }
            243 -> {
                loadingView.showError()
                // A toast appears only when the logic recorded an error with a message.
                mMasterLogic.error?.message?.let { showToast(it) }
            }
        }
        return super.handleMessage(msg)
    }

    private fun initDefaults() {
        // buffet_roe and slope keep a null market. Every other list defaults to the A-share market
        // "a".
        if (!(formularBean.name == "buffet_roe" || formularBean.name == "slope")) {
            market = "a"
        }

        if (formularBean.name == "lights") {
            // 4 matches the rating tab at index 1 (5 - 1), which bindHeader selects.
            sortOrder = 4
        }
    }

    private fun showCompanies(
        companies: List<MasterCompanyBean>,
        hasPermission: Boolean,
        companyCount: Int
    ) {
        this.companies.clear()
        this.companies.addAll(companies)
        if (recyclerContent.adapter == null) {
            // The header gets the intro URL for buffet_roe, or when the user has no permission.
            // Otherwise it gets null.
            val header = if (formularBean.name == "buffet_roe" || !hasPermission) {
                formularBean.intro_url
            } else {
                null
            }
            // The adapter is created once. hasPermission, companyCount and header are captured
            // here and are not refreshed by later loads.
            recyclerContent.adapter = CompanyListAdapter(
                this@MasterListDetailActivity.companies,
                hasPermission,
                companyCount,
                formularBean.name!!,
                header,
                { holder ->
                    bindHeader(holder)
                },
                {
                    // A row opens company details only for buffet_roe or with permission. Rows
                    // without a code do nothing.
                    if (formularBean.name == "buffet_roe" || hasPermission) {
                        it.code?.let { code ->
                            CompanyDetailActivity.startByCode(this, code)
                        }
                    }
                }
            )
        } else {
            // The row count changes with the companies. Rebinding the header does not run
            // bindHeader again: the adapter calls it on the first header bind only.
            recyclerContent.adapter?.notifyDataSetChanged()
            // Posted so the scroll runs after the list has relaid out with the new rows.
            recyclerContent.post {
                recyclerContent.scrollToPosition(0)
            }
        }
    }

    /**
     * Called by the adapter with the header's views. It initialises cbsIndicator, llStatus and
     * tvROE, which selectStatus and applyVisibility then use.
     */
    fun bindHeader(holder: CompanyListAdapter.CompanyHeaderViewHolder) {
        cbsIndicator = holder.tabIndicator
        llStatus = holder.statusLayout
        tvROE = holder.roeView

        // Tab positions 0 to 3 map to market codes. Any other position falls back to "a".
        cbsIndicator.setTabs(listOf("A股", "港股", "美股", "台股"), DensityUtils.dp(32)) { pos ->
            market = when (pos) {
                0 -> "a"
                1 -> "hk"
                2 -> "usa"
                3 -> "tw"
                else -> "a"
            }
            // Only lists that already use a sort order (lights, after initDefaults) reset to
            // rating 4 and its tab when the market changes.
            if (sortOrder != null) {
                sortOrder = 4
                selectStatus(1)
            }
            loadingView.retry()
        }

        // Five rating tabs in descending order. Each tab's position equals its index argument, so
        // selectStatus can address it by child position.
        addStatusTab(getValuationLevelName(5), 0)
        addStatusTab(getValuationLevelName(4), 1)
        addStatusTab(getValuationLevelName(3), 2)
        addStatusTab(getValuationLevelName(2), 3)
        addStatusTab(getValuationLevelName(1), 4)
        selectStatus(1)
        applyVisibility()
    }

    private fun addStatusTab(label: String, index: Int) {
        val item = TextView(this)
        item.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            // Only the first tab has no left margin, which gives even 16dp gaps between tabs.
            leftMargin = if (index == 0) 0 else DensityUtils.dp(16)
        }
        item.textSize = 14f
        item.setTextColor(item.resources.getColor(R.color.text_color4))
        item.setPadding(DensityUtils.dp(10), DensityUtils.dp(3), DensityUtils.dp(10), DensityUtils.dp(3))
        item.setBackgroundResource(R.drawable.bg_stroke_color4)
        item.text = label
        // The view id doubles as the tab index, and the click listener reads it back.
        item.id = index
        item.setOnClickListener {
            selectStatus(item.id)
            // Tab index 0..4 maps to rating 5..1
            sortOrder = 5 - item.id
            loadingView.retry()
        }
        llStatus.addView(item)
    }

    /**
     * Highlights only the child at pos. A pos outside 0 until childCount deselects every tab.
     */
    private fun selectStatus(pos: Int) {
        val childCount = llStatus.childCount
        for (i in 0 until childCount) {
            val tv = llStatus.getChildAt(i) as? TextView
            tv?.let {
                it.isSelected = pos == i
                it.setTextColor(it.resources.getColor(if (pos == i) R.color.master_red else R.color.text_color4))
            }
        }
    }

    private fun applyVisibility() {
        // Names not listed here keep the visibilities set by the layout. Only slope replaces the
        // ROE label text.
        when (formularBean.name) {
            "slope" -> {
                cbsIndicator.visibility = View.GONE
                llStatus.visibility = View.GONE
                tvROE.text = "五线谱斜率"
            }
            "lights" -> {
                cbsIndicator.visibility = View.VISIBLE
                llStatus.visibility = View.VISIBLE
                tvROE.visibility = View.GONE
                tvTitleROE.visibility = View.GONE
            }
            "lynch_fastgrower" -> {
                cbsIndicator.visibility = View.VISIBLE
                llStatus.visibility = View.GONE
            }
            "lynch_stalwarts" -> {
                cbsIndicator.visibility = View.VISIBLE
                llStatus.visibility = View.GONE
            }
            "buffet_roe" -> {
                cbsIndicator.visibility = View.GONE
                llStatus.visibility = View.GONE
            }
            "cbs" -> {
                cbsIndicator.visibility = View.VISIBLE
                llStatus.visibility = View.GONE
            }
        }
    }

    companion object {
        fun start(context: Context, bean: FormularBean) {
            val intent = Intent(context, MasterListDetailActivity::class.java)
            // Uses the same "bean" key that onCreate reads back as a FormularBean.
            intent.putExtra("bean", bean)
            context.startActivity(intent)
        }
    }
}
