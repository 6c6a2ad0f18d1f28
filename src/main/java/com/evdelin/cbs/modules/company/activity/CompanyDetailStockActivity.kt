/*
 * Shows a company's stock page: a price-trend line chart, the current price and P/E, and five
 * standard-deviation price rows. renderCompany requests chart data and builds the text rows. The
 * chart fills in when handleMessage receives message 57, and shows an error on 58. Each tab tap
 * reloads the chart for a different number of years. Users who are logged out, or logged in
 * without VIP, get a prompt row instead of a chart request, unless the company is flagged hot.
 */
package com.evdelin.cbs.modules.company.activity

import android.os.Bundle
import android.os.Message
import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.evdelin.framework.utils.DensityUtils
import com.evdelin.framework.utils.ToastUtils

import com.evdelin.cbs.R
import com.evdelin.cbs.manager.GlobalStorageManager
import com.evdelin.cbs.modules.auth.activity.AuthActivity
import com.evdelin.cbs.modules.company.CompanyLineChart
import com.evdelin.cbs.modules.h5.CbsH5Activity
import com.evdelin.cbs.modules.orders.activity.BuyVIPActivity
import com.evdelin.cbs.util.formatPrice
import com.evdelin.cbs.util.getChartColors
import com.evdelin.cbs.util.getCurrencySymbol
import com.evdelin.cbs.util.getLevelIndex
import com.evdelin.cbs.util.ssbSetTextSizeColor
import com.evdelin.cbs.widget.CBSTabsLayout
import com.evdelin.cbs.widget.loading.LoadingViews
import com.evdelin.framework.network.error.cbs.CbsAPIError
import com.evdelin.framework.widget.LoadingView

/**
 * Fills the content slot supplied by CompanyDetailBaseActivity, which provides mCompany,
 * mCompanyLogic, titleBar and pageTitle, and calls createContentView, onPrepareContent and
 * renderCompany.
 */
class CompanyDetailStockActivity : CompanyDetailBaseActivity() {

    /**
     * Every lateinit view is bound in createContentView, so it must run before onPrepareContent or
     * renderCompany touch them.
     */
    private lateinit var lineChart: CompanyLineChart
    private lateinit var tvPrice: TextView
    private lateinit var tvPE: TextView
    private lateinit var llStockPrice: LinearLayout
    private lateinit var rlStockPriceActionSee: RelativeLayout
    private lateinit var tvStockPriceActionSee: TextView
    private lateinit var staveTabLayout: CBSTabsLayout
    private lateinit var loadingViewLine: LoadingView

    /**
     * Clears llStockPrice first, so repeated calls rebuild the five rows instead of appending
     * duplicates.
     */
    private fun buildStockPriceRows() {
        llStockPrice.removeAllViews()
        // True when the user is not logged in; the +1SD and -1SD rows then show a placeholder
        // string in place of their price.
        val isLoginVisible = !GlobalStorageManager.getInstance().isLoggedIn
        // A pe_ratio that fails to parse counts as 0, so it takes the same path as a non-positive
        // P/E: the plain deviation label without the PE-multiple text.
        val valueOfPE: Float = try {
            mCompany.pe_ratio.toFloat()
        } catch (e: Exception) {
            0.0f
        }

        // Only the ±1SD rows get a click action; the ±2SD and value-line rows pass an empty
        // lambda.
        llStockPrice.addView(
                createStdPriceRow(
                        if (valueOfPE <= 0.0f) {
                            "+2 标准差"
                        } else {
                            "+2SD         " +
                                    "${mCompany.plus_two_std_pe_times} 倍市盈率(PE)"
                        },
                        mCompany.plus_two_std_pe_price,
                        R.color.std_normal,
                        R.color.std_normal
                ) {}

        )

        llStockPrice.addView(
                createStdPriceRow(
                        if (valueOfPE <= 0.0f) {
                            "+1 标准差"
                        } else {
                            "+1SD         " +
                                    "${mCompany.plus_one_std_pe_times} 倍市盈率(PE)"
                        },
                        if (isLoginVisible) resources.getString(R.string.company_detail_stock_price) else mCompany.plus_one_std_reg_price,
                        getChartColors()[1],
                        if (isLoginVisible) getChartColors()[4] else getChartColors()[1]
                ) {
                    // A logged-out tap goes to AuthActivity. A logged-in tap opens the VIP
                    // purchase screen only when the level index is below 1; otherwise nothing
                    // happens.
                    if (isLoginVisible) {
                        AuthActivity.start2(this, 1, pageTitle)
                    } else {
                        if (getLevelIndex(GlobalStorageManager.getInstance().user.level) < 1) {
                            BuyVIPActivity.launch(this, "股价趋势-标准差", "公司详情页")
                        }
                    }
                }
        )

        llStockPrice.addView(
                createStdPriceRow(
                        if (valueOfPE <= 0.0f) {
                            "回归线价格"
                        } else {
                            "价值线      " +
                                    "${mCompany.plus_zero_std_pe_times} 倍市盈率(PE)"
                        },
                        mCompany.plus_zero_std_reg_price,
                        getChartColors()[2],
                        getChartColors()[2]
                ) {}

        )

        llStockPrice.addView(
                createStdPriceRow(
                        if (valueOfPE <= 0.0f) {
                            "-1 标准差"
                        } else {
                            "-1SD          " +
                                    "${mCompany.minus_one_std_pe_times} 倍市盈率(PE)"
                        },
                        if (isLoginVisible) resources.getString(R.string.company_detail_stock_price) else mCompany.minus_one_std_reg_price,
                        getChartColors()[3],
                        if (isLoginVisible) getChartColors()[4] else getChartColors()[3]
                ) {
                    if (isLoginVisible) {
                        AuthActivity.start2(this, 1, pageTitle)
                    } else {
                        if (getLevelIndex(GlobalStorageManager.getInstance().user.level) < 1) {
                            BuyVIPActivity.launch(this,  "股价趋势-标准差", "公司详情页")
                        }
                    }
                }
        )

        llStockPrice.addView(
                createStdPriceRow(
                        if (valueOfPE <= 0.0f) {
                            "-2 标准差"
                        } else {
                            "-2SD          " +
                                    "${mCompany.minus_two_std_pe_times} 倍市盈率(PE)"
                        },
                        mCompany.minus_two_std_reg_price,
                        getChartColors()[4],
                        getChartColors()[4]
                ) {}

        )
    }

    /**
     * Leaves the chart unchanged while mCompanyLogic.lineData is still null.
     */
    private fun updateLineChart() {
        val bean = mCompanyLogic.lineData
        if (bean != null) {
            lineChart.setStaveLineData(bean)
        }
    }

    /**
     * Both branches fall through to the base handler, so it still sees messages 57 and 58.
     */
    override fun handleMessage(msg: Message?): Boolean {
        when (msg?.what) {
            // Message 57 hides the loading view and draws the data just loaded.
            57 -> {
                loadingViewLine.hide()
                updateLineChart()
            }
            // Message 58 keeps the chart area in its error state and shows a toast.
            58 -> {
                loadingViewLine.showError()
                ToastUtils.show("股价信息获取失败")
            }
        }
        return super.handleMessage(msg)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        titleBar.setTitle(resources.getString(R.string.company_detail_title_stock))
    }

    /**
     * Wraps the inflated layout in a FrameLayout and binds all the lateinit views from it.
     */
    override fun createContentView(): View {
        val view = FrameLayout(this)
        val h5: View = View.inflate(this, R.layout.activity_company_detail_stock, null)
        view.addView(h5)

        lineChart = view.findViewById(R.id.line_chart)
        tvPrice = view.findViewById(R.id.tv_price)
        tvPE = view.findViewById(R.id.tv_pe)
        val tvTip = view.findViewById<TextView>(R.id.tv_price_hot)

        llStockPrice = view.findViewById(R.id.ll_stock_price)
        rlStockPriceActionSee = view.findViewById(R.id.rl_stock_price_action_see)
        tvStockPriceActionSee = view.findViewById(R.id.tv_action_see)

        staveTabLayout = view.findViewById(R.id.stave_tab_layout)
        loadingViewLine = view.findViewById(R.id.loading_line)
        // Sets up the chart's loading view through the shared LoadingViews helper.
        LoadingViews.setupLoadingView(this, loadingViewLine)

        // The help label opens a fixed support article in the in-app H5 screen.
        view.findViewById<TextView>(R.id.tv_std_help).setOnClickListener {
            CbsH5Activity.start(
                    this, "https://support.stocknotes.example/hc/zh-cn/articles/360023639453"
            )
        }

        return view
    }

    /**
     * Builds one tab per entry of R.array.stave_durations, with tab 0 selected at first.
     */
    override fun onPrepareContent() {
        super.onPrepareContent()

        val tabs = ArrayList<String>()
        for (duration in resources.getStringArray(R.array.stave_durations)) {
            tabs.add(duration)
        }

        staveTabLayout.setTabs(tabs, 0) { index, _ ->
            if (loadingViewLine.isLoadingVisible()) return@setTabs
            staveTabLayout.highlightTab(index)
            // Tab index sets the look-back in years: 0 gives 3.5, 1 gives 5, 2 gives 7, 3 gives
            // 10, and any other index gives 20.
            val years = when (index) {
                0 -> 3.5f
                1 -> 5.0f
                2 -> 7.0f
                3 -> 10.0f
                else -> 20.0f
            }
            loadStockData(years)
        }
    }

    override fun renderCompany() {
        // The first load always uses 3.5 years, matching tab 0, which is highlighted at the end.
        loadStockData(3.5f)

        buildStockPriceRows()

        val strPrice = "▪ 当前股价  " + getCurrencySymbol(mCompany.market) + formatPrice(
                mCompany.price
        )
        val sbPrice = SpannableStringBuilder(strPrice)
        // The prefix before the amount is 8 characters (square, space, four characters, two
        // spaces), so the size and colour span starts at the currency symbol and runs to the end.
        var indexPrice = 8
        sbPrice.ssbSetTextSizeColor(
                DensityUtils.dpToPx(15),
                resources.getColor(R.color.text_color_default), indexPrice, strPrice.length, true
        )
        tvPrice.text = sbPrice

        val strPE = "▪ 市盈率PE  " + mCompany.pe_ratio
        val sbClose = SpannableStringBuilder(strPE)
        // Here the prefix is 9 characters (square, space, three characters, "PE", two spaces), so
        // only the ratio value is restyled.
        var indexClose = 9
        sbClose.ssbSetTextSizeColor(
                DensityUtils.dpToPx(15),
                resources.getColor(R.color.text_color_default), indexClose, strPE.length, true
        )
        tvPE.text = sbClose

        staveTabLayout.highlightTab(0)
    }

    /**
     * Chooses between a prompt and a real request. A company flagged hot always loads. Otherwise,
     * a logged-out user gets the login prompt and a logged-in non-VIP user gets the upgrade
     * prompt. Both prompts return before any request is sent.
     */
    private fun loadStockData(year: Float) {
        if (!GlobalStorageManager.getInstance().isLoggedIn && !mCompany.isIs_hot) {
            rlStockPriceActionSee.visibility = View.VISIBLE
            tvStockPriceActionSee.text = resources.getString(R.string.company_detail_stock_price)
            tvStockPriceActionSee.setOnClickListener {
                AuthActivity.start2(
                    this,
                    1,
                    pageTitle
                )
            }
            return
        }
        // Logged-in VIP users fall through to the load below.
        if (GlobalStorageManager.getInstance().isLoggedIn && !mCompany.isIs_hot) {
            if (!GlobalStorageManager.getInstance().user.isVip) {
                rlStockPriceActionSee.visibility = View.VISIBLE
                tvStockPriceActionSee.text = resources.getString(R.string.company_detail_tips_tip12)
                tvStockPriceActionSee.setOnClickListener {
                    BuyVIPActivity.launch(
                        this,
                        "股价趋势-模糊图升级会员可见",
                        "公司详情页"
                    )
                }
                return
            }
        }
        // Hides any earlier prompt, then retry() puts the loading view in its loading state until
        // message 57 or 58 arrives.
        rlStockPriceActionSee.visibility = View.GONE
        val nowMillis: Long = System.currentTimeMillis()
        loadingViewLine.retry()
        val nowSeconds: Long = nowMillis / 1000
        // 31536000 seconds make one 365-day year
        val startSeconds: Long = (nowSeconds - 31536000L * year).toLong()
        // Example: with year 3.5 the offset is 31536000 × 3.5 = 110376000 s, so a nowSeconds of
        // 1700000000 gives a startSeconds of 1589624000. The symbol is sent as market:code with
        // interval "M".
        mCompanyLogic.fetchLineData(
            mCompany.market + ":" + mCompany.code, "M", startSeconds, nowSeconds
        )
    }

    override fun onLoadError(e: CbsAPIError?) {
    }

    /**
     * Inflates one item_std row. textColor and priceColor are colour resource ids looked up
     * through getColor, and onClick fires only from the price text.
     */
    private fun createStdPriceRow(
            pe: String, price: String, textColor: Int,
            priceColor: Int, onClick: () -> Unit
    ): View {
        val item: ViewGroup = View.inflate(this, R.layout.item_std, null) as ViewGroup

        // Colours every direct TextView child with textColor, except the second-to-last child,
        // which gets priceColor. With four children, index 2 takes priceColor.
        var count: Int = item.childCount
        for (i in 0 until count) {
            val child: View = item.getChildAt(i)
            if (child is TextView) {
                child.setTextColor(
                    resources.getColor(
                        if (i == item.childCount - 2) {
                            priceColor
                        } else {
                            textColor
                        }
                    )
                )
            }
        }

        // The text is set after colouring, so these views keep whatever colour the loop gave them
        // by position.
        val tvPE: TextView = item.findViewById(R.id.tv_std_times)
        tvPE.text = pe

        val tvPrice: TextView = item.findViewById(R.id.tv_std_price)
        tvPrice.text = price
        // The click is attached to the price view alone, not to the whole row.
        item.findViewById<View>(R.id.tv_std_price).setOnClickListener { onClick() }

        return item
    }

}
