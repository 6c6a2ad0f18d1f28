/*
 * Shows a company's detail screen. It takes a Company or a stock code from the launching intent,
 * asks CompanyLogic for the detail, and fills the header, the tag row and a three-page ViewPager
 * when the loaded message reaches handleMessage. loadCompany starts each load: from onCreate, from
 * onNewIntent, from the loading view's reload and from matching EventBus events. The portfolio
 * button is refreshed on each load and whenever PortfoliosPresenter posts to messageHandler, which
 * stays registered from onCreate to onDestroy. Tab headers and pager pages share the indices 0 to
 * 2, and updateTabs keeps them in step.
 */
package com.evdelin.cbs.modules.company.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import app.fragment.BaseFragment
import app.lifecycle.BaseApplication
import com.evdelin.framework.utils.ColorUtils
import com.evdelin.framework.utils.DensityUtils
import com.evdelin.framework.utils.StatusBarUtils
import com.evdelin.cbs.R
import com.evdelin.cbs.api.model.Company
import com.evdelin.cbs.base.BaseCbsActivity
import com.evdelin.cbs.event.IntObjectPair
import com.evdelin.cbs.manager.LynchTagsManager
import com.evdelin.cbs.manager.GlobalStorageManager
import com.evdelin.cbs.modules.auth.activity.AuthActivity
import com.evdelin.cbs.modules.company.adapter.TabPagerAdapter
import com.evdelin.cbs.modules.company.dcf.CompanyTopicsFragment
import com.evdelin.cbs.modules.company.dcf.RiskWarningFragment
import com.evdelin.cbs.modules.company.dcf.StockPriceFragment
import com.evdelin.cbs.modules.company.logic.CompanyLogic
import com.evdelin.cbs.modules.h5.CbsH5Activity
import com.evdelin.cbs.modules.industry.IndustryActivity
import com.evdelin.cbs.modules.main.activity.FilterActivity
import com.evdelin.cbs.modules.more.activity.SupportActivity
import com.evdelin.cbs.modules.search.activity.SearchActivity
import com.evdelin.cbs.portfolio.edit.PortfolioEditFragment
import com.evdelin.cbs.portfolio.logic.PortfoliosPresenter
import com.evdelin.cbs.util.addTagView
import com.evdelin.cbs.util.exchangeToMarket
import com.evdelin.cbs.util.getCurrencySymbol
import com.evdelin.cbs.util.preventDoubleClick
import com.evdelin.cbs.util.formatPrice
import com.evdelin.cbs.util.showToast
import com.evdelin.cbs.widget.FlowLayout
import com.evdelin.cbs.widget.ShadowLayout
import com.evdelin.cbs.widget.loading.LoadingViews
import com.evdelin.framework.network.error.cbs.CbsAPIError
import com.evdelin.framework.widget.LoadingView
import com.zhuge.analysis.stat.ZhugeSDK
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import qiu.niorgai.StatusBarCompat

class CompanyDetailActivity : BaseCbsActivity() {

    /**
     * Selects the tab at index and gives it colour v6_8; the other two get v6_62. Indices 0, 1 and
     * 2 are the analyze, low-buy and safe tabs, in the same order as the pager pages. Any other
     * value, such as a page extra of 4, leaves all three tabs unselected.
     */
    private fun updateTabs(index: Int) {
        tvTabAnalyze.isSelected = index == 0
        tvTabAnalyze.setTextColor(resources.getColor(if (index == 0) R.color.v6_8 else R.color.v6_62))
        tvTabLowBuy.isSelected = index == 1
        tvTabLowBuy.setTextColor(resources.getColor(if (index == 1) R.color.v6_8 else R.color.v6_62))
        tvTabSafe.isSelected = index == 2
        tvTabSafe.setTextColor(resources.getColor(if (index == 2) R.color.v6_8 else R.color.v6_62))
    }

    private lateinit var toolBar: Toolbar
    private lateinit var ivClose: ImageView
    private lateinit var ivSupport: ImageView
    private lateinit var slDetail: ShadowLayout
    private lateinit var tvSearch: TextView
    private lateinit var rlRiskTip: RelativeLayout
    private lateinit var loadingView: LoadingView
    private lateinit var llCompanyPk: LinearLayout
    private lateinit var llAddPortfolio: LinearLayout
    private lateinit var ivAddPortfolio: ImageView

    private lateinit var tvAddPortfolio: TextView
    private lateinit var tvCompanyName: TextView
    private lateinit var tvStockCode: TextView
    private lateinit var tvPrice: TextView
    private lateinit var tvMarket: TextView
    private lateinit var tvYearRate: TextView
    private lateinit var tvPbPe: TextView
    private lateinit var tvMoreMsg: TextView
    private lateinit var tvIndustry: TextView
    private lateinit var flTags: FlowLayout
    private lateinit var rlTabAnalyze: RelativeLayout
    private lateinit var rlTabLowBuy: RelativeLayout
    private lateinit var rlTabSafe: RelativeLayout
    private lateinit var tvDangerCount: TextView
    private lateinit var tvTabAnalyze: TextView
    private lateinit var tvTabLowBuy: TextView
    private lateinit var tvTabSafe: TextView
    private lateinit var viewPager: ViewPager

    /**
     * Created in onPreInit and detached in onDestroy; it must exist before onCreate calls
     * loadCompany.
     */
    lateinit var companyLogic: CompanyLogic
    /**
     * Set from the "company" extra or by bindCompanyDetail. After a code-only start it stays
     * uninitialized until the detail loads, so listeners and the handler check isInitialized
     * before reading it.
     */
    lateinit var company: Company
    /**
     * Stock code from the "code" extra; loadCompany prefers it over company's code.
     */
    private var code: String? = null
    /**
     * Tab to open once the pager is built, from the "page" extra, default 0.
     */
    private var pageIndex = 0

    /**
     * Handler() takes the looper of the thread that constructs the activity, the main thread, so
     * view updates here run on it. When the company is not loaded yet it falls back to code; with
     * neither it does nothing.
     */
    @SuppressLint("HandlerLeak")
    private val messageHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // portfolio changed
                139 -> if (this@CompanyDetailActivity::company.isInitialized) {
                    updatePortfolioButton(
                        company.getCode()
                    )
                } else if (code != null) {
                    updatePortfolioButton(code!!)
                }
            }
        }
    }

    private fun loadCompany() {
        // The code extra wins. After onNewIntent with only a company extra, code is null, so the
        // new company's code is used.
        val lastCode = code ?: company.getCode()
        if (lastCode != null) {
            // Only shows the loading state: retry() would call onReload, that is this load again
            loadingView.showLoading()
            // Detail and financial-sheet URL are requested with the same code. The portfolio
            // button is updated at once from PortfoliosPresenter's local state, without waiting
            // for the network.
            companyLogic.fetchCompanyDetail(lastCode, null)
            companyLogic.fetchFinancialSheetUrl(lastCode)
            updatePortfolioButton(lastCode)
        }
    }

    /**
     * Called once from onCreate. Each listener reads company at click time, so it sees the latest
     * loaded copy.
     */
    private fun bindClickListeners() {
        ivClose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }

        })

        tvSearch.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                SearchActivity.start(this@CompanyDetailActivity, "")
            }

        })

        tvIndustry.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Opens the industry screen only once a company is known, passing the market and
                // the three industry level ids with the industry name. preventDoubleClick still
                // runs on every click.
                if (this@CompanyDetailActivity::company.isInitialized) {
                    val attr = company.lv_1_industry_id
                    val attr_2 = company.lv_2_industry_id
                    val attr_3 = company.lv_3_industry_id
                    val lv_3_industry_name = company.industry
                    IndustryActivity.start(
                        this@CompanyDetailActivity,
                        exchangeToMarket(company.market),
                        attr,
                        attr_2,
                        attr_3,
                        lv_3_industry_name
                    )
                }

                preventDoubleClick(v)
            }
        })

        rlRiskTip.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                showRiskDialog()
            }

        })

        tvMoreMsg.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!this@CompanyDetailActivity::company.isInitialized) {
                    return
                }
                // Takes the first guide whose key is "infos". With no such guide, or null guides,
                // an empty URL is passed on.
                val url = company.getGuides()?.firstOrNull {
                    it.key == "infos"
                }?.url ?: ""
                CbsH5Activity.start(this@CompanyDetailActivity,url)
            }

        })

        ivSupport.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                SupportActivity.start(this@CompanyDetailActivity)
            }

        })

        llCompanyPk.setOnClickListener(View.OnClickListener {
            if (!this@CompanyDetailActivity::company.isInitialized) {
                return@OnClickListener
            }
            // Comparison needs a login. Otherwise AuthActivity opens with 1 and a label for this
            // entry point.
            if (GlobalStorageManager.getInstance().isLoggedIn()) {
                FilterActivity.launcher.start(
                    this@CompanyDetailActivity,
                    company.code, company.name
                )
            } else {
                AuthActivity.start2(this@CompanyDetailActivity, 1, "公司pk限制")
            }
        })

        llAddPortfolio.setOnClickListener(View.OnClickListener {
            if (!this@CompanyDetailActivity::company.isInitialized) {
                return@OnClickListener
            }
            // Editing the portfolio also needs a login. The edit sheet gets the company code.
            if (GlobalStorageManager.getInstance().isLoggedIn()) {
                PortfolioEditFragment.show(supportFragmentManager, company.getCode())
            } else {
                AuthActivity.start2(this@CompanyDetailActivity, 1, "公司详情页")
            }
        })

        // Each tab click sets both the tab look and the pager page. The three listeners differ
        // only in index.
        rlTabAnalyze.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                updateTabs(0)
                viewPager.currentItem = 0
            }

        })

        rlTabLowBuy.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                updateTabs(1)
                viewPager.currentItem = 1
            }

        })

        rlTabSafe.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                updateTabs(2)
                viewPager.currentItem = 2
            }

        })
    }

    @SuppressLint("SetTextI18n")
    private fun bindCompanyDetail() {
        val companyDetailDTO = companyLogic.companyDetail

        if (companyDetailDTO != null && companyDetailDTO.company != null) {
            company = companyDetailDTO.company
            // Sends an analytics event with the company name, code and market label.
            val gInstance: ZhugeSDK = ZhugeSDK.getInstance()
            val obj: JSONObject = JSONObject()
            obj.put("公司名称", company.name)
            obj.put("股票代码", company.code)
            obj.put("公司分类", exchangeToMarket(company.market)?.label)
            gInstance.track(this@CompanyDetailActivity, "进入公司详情页", obj)

            // A risk tip grows the toolbar to 84dp and pushes the card to 90dp; without one they
            // are 44dp and 50dp. Either way the card sits 6dp below the toolbar (90 − 84 = 50 − 44
            // = 6).
            if (!company.risk_tip.isNullOrEmpty()) {
                var params = toolBar.layoutParams
                params.height = DensityUtils.dpToPx(84)
                toolBar.layoutParams = params
                var params2 = slDetail.layoutParams as RelativeLayout.LayoutParams
                params2.topMargin = DensityUtils.dpToPx(90)
                slDetail.layoutParams = params2
                rlRiskTip.visibility = TextView.VISIBLE
            } else {
                var params = toolBar.layoutParams
                params.height = DensityUtils.dpToPx(44)
                toolBar.layoutParams = params
                var params2 = slDetail.layoutParams as RelativeLayout.LayoutParams
                params2.topMargin = DensityUtils.dpToPx(50)
                slDetail.layoutParams = params2
                rlRiskTip.visibility = TextView.GONE
            }

            tvCompanyName.text = companyDetailDTO.company.name
            tvStockCode.text = companyDetailDTO.company.code
            exchangeToMarket(company.market)?.let {
                tvMarket.text = it.label
            }
            // Currency symbol for the market followed by the formatted price.
            tvPrice.text = getCurrencySymbol(company.market) + formatPrice(
                companyDetailDTO.company.price
            )
            // The pb_divide_pe string is filled with pe_ratio and human_equity_value, then parsed
            // as HTML so markup in the resource is rendered.
            tvPbPe.text = Html.fromHtml(
                ColorUtils.formatString(
                    R.string.pb_divide_pe,
                    formatPrice(companyDetailDTO.company.pe_ratio),
                    formatPrice(companyDetailDTO.company.human_equity_value)
                )
            )
            tvIndustry.text =
                resources.getString(R.string.company_detail_industry) + companyDetailDTO.company.industry + "   看同行"

            showTags(company.peter_lynch_tag_list)

            // The sign is read from the raw string's first character. "-3.2" keeps formatPrice's
            // output plus "%" in v6_44; "12.5" gets a leading "+" in v6_47. Null or empty shows
            // "--" in v6_62.
            if (companyDetailDTO.company.price_change_ytd != null && !companyDetailDTO.company.price_change_ytd.isEmpty()) {
                if (companyDetailDTO.company.price_change_ytd.startsWith('-')) {
                    tvYearRate.text = formatPrice(companyDetailDTO.company.price_change_ytd) + "%"
                    tvYearRate.setTextColor(resources.getColor(R.color.v6_44))
                } else {
                    tvYearRate.text =
                        "+" + formatPrice(companyDetailDTO.company.price_change_ytd) + "%"
                    tvYearRate.setTextColor(resources.getColor(R.color.v6_47))
                }
            } else {
                tvYearRate.text = "--"
                tvYearRate.setTextColor(resources.getColor(R.color.v6_62))
            }

            // INVISIBLE, not GONE, keeps the badge's space, so the tab layout does not shift when
            // the count is zero.
            if (companyDetailDTO.company.danger_signals_count > 0) {
                tvDangerCount.visibility = TextView.VISIBLE
                tvDangerCount.text = companyDetailDTO.company.danger_signals_count.toString()
            } else {
                tvDangerCount.visibility = TextView.INVISIBLE
            }


            // Uses total_score of the last entry in cbscores. For example, scores [a, b] give b's
            // score, and no scores give an empty string.
            var score = ""
            if (companyDetailDTO.cbscores != null && !companyDetailDTO.cbscores.isEmpty()) {
               score =companyDetailDTO.cbscores.last().total_score
            }

            // The pager is rebuilt with fresh fragments on every successful bind, including
            // reloads.
            setupPager(score)

        }
    }

    /**
     * Cancelable dialog showing company.risk_tip, with one button that dismisses it.
     */
    private fun showRiskDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("风险提示")
        builder.setMessage(company.risk_tip)
        builder.setCancelable(true)

        builder.setPositiveButton(
            "我知道了"
        ) { dialog, _ -> dialog.dismiss() }

        // Get the AlertDialog from create()
        val dialog = builder.create()
        dialog.show()
    }

    /**
     * 51 hides the loading view before binding. 52 switches to the error state, whose reload calls
     * loadCompany, and toasts detailError's message when there is one. Other what values pass
     * through untouched; the result is whatever the superclass returns.
     */
    override fun handleMessage(msg: Message?): Boolean {
        msg?.let { msg ->
            when (msg.what) {
                // company detail loaded
                51 -> {
                    loadingView.hide()
                    bindCompanyDetail()
                }
                // company detail failed
                52 -> {
                    loadingView.showError()
                    val e: CbsAPIError? = companyLogic.detailError
                    if (e != null) {
                        showToast(e.message)
                    }
                }
            }

        }

        return super.handleMessage(msg)
    }

    @SuppressLint("ResourceType")
    override fun setStatusBarColor() {
        // The brand is matched exactly. On a match the bar is white and
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR is added to the existing flags, so icons are drawn dark
        // on it. Other devices get StatusBarUtils' white colour, then the translucent setting.
        if (Build.BRAND == "Xiaomi") {
            StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(BaseApplication.getInstance(), R.color.c_ffffff))
            val decorView: View = window.decorView
            decorView.systemUiVisibility =
                decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            StatusBarUtils.setColor(
                this,
                ContextCompat.getColor(
                    BaseApplication.getInstance(),
                    R.color.c_ffffff
                )
            )
            StatusBarUtils.setTranslucent(this)
        }
    }

    override fun onPreInit() {
        // Hands CompanyLogic the base class's handler, so its results come back through
        // handleMessage.
        companyLogic = CompanyLogic(this, handler)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with unregister in onDestroy. It is needed for onSignEvent to be delivered.
        EventBus.getDefault().register(this)
        setContentView(R.layout.activity_company_detail)

        toolBar = findViewById(R.id.toolbar)
        slDetail = findViewById(R.id.sl_detail)
        ivClose = findViewById(R.id.iv_close)
        tvSearch = findViewById(R.id.et_search)
        ivSupport = findViewById(R.id.iv_support)
        rlRiskTip = findViewById(R.id.rl_risk_tip)
        tvCompanyName = findViewById(R.id.tv_company_name)
        tvStockCode = findViewById(R.id.tv_stock_code)
        tvMarket = findViewById(R.id.tv_market)
        tvYearRate = findViewById(R.id.tv_year_rate)
        tvPrice = findViewById(R.id.tv_price)
        tvPbPe = findViewById(R.id.tv_pb_pe)
        tvMoreMsg = findViewById(R.id.tv_more_msg)
        tvIndustry = findViewById(R.id.tv_industry)
        flTags = findViewById(R.id.fl_tags)
        rlTabAnalyze = findViewById(R.id.rl_tab_analyze)
        rlTabLowBuy = findViewById(R.id.rl_tab_low_buy)
        rlTabSafe = findViewById(R.id.rl_tab_safe)
        tvDangerCount = findViewById(R.id.tv_danger_count)
        tvTabAnalyze = findViewById(R.id.tv_tab_analyze)
        tvTabLowBuy = findViewById(R.id.tv_tab_low_buy)
        tvTabSafe = findViewById(R.id.tv_tab_safe)
        viewPager = findViewById(R.id.view_pager)

        loadingView = findViewById(R.id.loading_view)
        // Reload is enabled, and onReload below simply repeats loadCompany.
        loadingView.setCanReload(true)
        loadingView.setOnLoadingListener(object : LoadingView.OnLoadingListener {
            override fun onReload() {
                loadCompany()
            }

        })
        LoadingViews.setupLoadingView(this, loadingView)

        // setCompoundDrawables draws with the drawable's own bounds, so a 13dp square is set
        // first; the text gets a 4dp gap and 15dp left padding.
        val searchDrawable: Drawable = resources.getDrawable(R.drawable.ic_search_14)
        searchDrawable.setBounds(
            0,
            0,
            DensityUtils.dpToPx(13),
            DensityUtils.dpToPx(13)
        )//这一步必须要做,否则不会显示.
        tvSearch.setCompoundDrawables(searchDrawable, null, null, null)
        tvSearch.compoundDrawablePadding = DensityUtils.dpToPx(4)
        tvSearch.setPadding(DensityUtils.dpToPx(15), 0, 0, 0)

        llCompanyPk = findViewById(R.id.ll_company_pk)
        llAddPortfolio = findViewById(R.id.ll_add_portfolio)
        ivAddPortfolio = findViewById(R.id.iv_add_portfolio)
        tvAddPortfolio = findViewById(R.id.tv_add_portfolio)

        // The limit is above the three pages, so every page fragment stays alive when switching
        // tabs.
        viewPager.offscreenPageLimit = 5

        // A Company passed by start; the cast check leaves company uninitialized for any other
        // value.
        val com = intent.getSerializableExtra("company")
        if (com is Company) {
            company = com
            company.setCode(company.getCode())
        }

        val code = intent.getStringExtra("code")
        if (code != null) {
            this.code = code
        }
        // Read before loadCompany, because setupPager uses it once the detail arrives.
        pageIndex = intent?.getIntExtra("page", 0) ?: 0
        // Registered before loading so portfolio changes reach messageHandler; removed in
        // onDestroy.
        PortfoliosPresenter.instance.addHandler(messageHandler)

        // Runs after views, extras and the handler are set, because loadCompany touches all three.
        // Tabs start on 0 until setupPager applies pageIndex.
        loadCompany()
        bindClickListeners()
        updateTabs(0)
    }

    override fun onDestroy() {
        // Unregisters from PortfoliosPresenter and EventBus and detaches CompanyLogic before
        // super, so no callback reaches the finished activity.
        PortfoliosPresenter.instance.removeHandler(messageHandler)
        EventBus.getDefault().unregister(this)
        companyLogic.detach()
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // company is replaced only when the new intent carries one, but code is overwritten even
        // with null. A code-only intent therefore loads the new code while company holds the old
        // one until bindCompanyDetail replaces it. setIntent is not called, so intent still
        // returns the original.
        val com = intent?.getSerializableExtra("company")
        if (com is Company) {
            company = com
        }
        code = intent?.getStringExtra("code")
        // The new page index takes effect when the reload rebuilds the pager.
        pageIndex = intent?.getIntExtra("page", 0) ?: 0
        loadCompany()

    }

    /**
     * Delivered on the main thread. Only keys 0 and 1 reload the company; other keys are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSignEvent(eventObj: IntObjectPair) {
        if (eventObj.key == 0 || eventObj.key == 1) {
            loadCompany()
        }
    }

    /**
     * Two states only, chosen by whether PortfoliosPresenter already holds this code: a set icon
     * and label, or an add icon and label.
     */
    private fun updatePortfolioButton(code: String) {
        if (PortfoliosPresenter.instance.containsCompany(code)) {
            ivAddPortfolio.setImageResource(R.drawable.ic_portfolio_set_16)
            tvAddPortfolio.text = "设自选"
        } else {
            ivAddPortfolio.setImageResource(R.drawable.ic_portfolio_16)
            tvAddPortfolio.text = "加自选"
        }
    }

    /**
     * The parameter receives the score from bindCompanyDetail and passes it to
     * CompanyTopicsFragment. Posting defers tab selection until the new adapter is attached, and
     * it uses pageIndex as it is at that moment. RiskWarningFragment gets an empty name when the
     * company name is null.
     */
    private fun setupPager(code: String) {
        val fragments = listOf<BaseFragment>(
            CompanyTopicsFragment.newInstance(company, code),
            StockPriceFragment.newInstance(company),
            RiskWarningFragment.newInstance(company.name ?: "",company.code,company.isIs_finance)
        )
        viewPager.adapter = TabPagerAdapter(supportFragmentManager, ArrayList(fragments))
        viewPager.post(object : Runnable {
            override fun run() {
                updateTabs(pageIndex)
                viewPager.currentItem = pageIndex
            }

        })


    }

    /**
     * Clears the layout first, so repeated binds do not stack tags. Status tags come first:
     * delisted when not listed, then ST, then STIB. Lynch tags follow in list order, and any tag
     * LynchTagsManager has no name for is skipped.
     */
    private fun showTags(list: List<String>) {
        flTags.removeAllViews()
        if (!company.isIs_listed) {
            addTagView(this, null, "已退市", flTags)
        }
        if (company.isIs_st) {
            addTagView(this, null, "ST股", flTags)
        }
        if (company.isIs_stib) {
            addTagView(this, "stib", "科创", flTags)
        }

        for (tag in list) {
            val label: String? =
                LynchTagsManager.instance.getName(tag)
            if (null != label) {
                addTagView(this, tag, label, flTags)
            }

        }
    }

    companion object {
        /**
         * Passes the whole Company as a Serializable extra and adds no task flag, unlike
         * startByCode.
         */
        fun start(context: Context, company: Company, page: Int = 0) {
            val intent = Intent(context, CompanyDetailActivity::class.java)
            intent.putExtra("company", company)
            intent.putExtra("page", page)
            context.startActivity(intent)
        }

        /** Opens the screen: its callers use it as a starter. */
        @JvmStatic
        fun createIntentByCode(context: Context, code: String, page: Int = 0) = startByCode(context, code, page)

        /**
         * FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity context. Only the code is
         * sent, so the screen shows the loading state until the detail arrives.
         */
        @JvmStatic
        fun startByCode(context: Context, code: String, page: Int = 0) {
            val intent = Intent(context, CompanyDetailActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("code", code)
            intent.putExtra("page", page)
            context.startActivity(intent)

        }

    }

}
