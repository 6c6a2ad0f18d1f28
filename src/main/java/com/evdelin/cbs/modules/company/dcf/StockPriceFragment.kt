/*
 * Shows a company's stock price trend chart in five bands with the matching band prices, and gates
 * the detailed parts behind login or VIP status. The Company comes in through the fragment
 * arguments and is read in onActivityCreated, which then builds the duration tabs and fills the
 * price rows and labels. A tab press or the first refresh calls updateStockPriceAction, which
 * either shows a login or upgrade overlay or asks CompanyLogic for line data. The result comes
 * back through handleMessage and is drawn by updateLineChart. Views are cached in rootView, so
 * initView runs once per fragment instance.
 */
package com.evdelin.cbs.modules.company.dcf

import android.os.Bundle
import android.os.Message
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.fragment.BaseFragment
import com.evdelin.framework.utils.DensityUtils
import com.evdelin.framework.utils.ToastUtils
import com.evdelin.cbs.R
import com.evdelin.cbs.api.model.Company
import com.evdelin.cbs.manager.GlobalStorageManager
import com.evdelin.cbs.modules.auth.activity.AuthActivity
import com.evdelin.cbs.modules.company.CompanyLineChart
import com.evdelin.cbs.modules.company.activity.CompanyDetailActivity
import com.evdelin.cbs.modules.company.logic.CompanyLogic
import com.evdelin.cbs.modules.h5.CbsH5Activity
import com.evdelin.cbs.modules.orders.activity.BuyVIPActivity
import com.evdelin.cbs.util.formatPrice
import com.evdelin.cbs.util.getChartColors
import com.evdelin.cbs.util.getCurrencySymbol
import com.evdelin.cbs.util.getLevelIndex
import com.evdelin.cbs.util.ssbSetTextSizeColor
import com.evdelin.cbs.widget.CBSTabsLayout
import com.evdelin.cbs.widget.GradientColorView
import com.evdelin.cbs.widget.loading.LoadingViews
import com.evdelin.framework.widget.LoadingView

class StockPriceFragment : BaseFragment() {

    private lateinit var mCompanyLogic: CompanyLogic
    private lateinit var mCompany: Company

    /**
     * CompanyLogic gets this fragment's handler, so fetch results arrive later as messages 57 or
     * 58 in handleMessage.
     */
    override fun init() {
        super.init()
        mCompanyLogic = CompanyLogic(activity!!, handler)
    }

    private fun initView(root: View) {
        lineChart = root.findViewById(R.id.line_chart)
        tvPrice = root.findViewById(R.id.tv_price)
        tvPE = root.findViewById(R.id.tv_pe)
        val tvPriceHot: TextView = root.findViewById(R.id.tv_price_hot)
        llStockPrice = root.findViewById(R.id.ll_stock_price)
        rlStockPriceActionSee = root.findViewById(R.id.rl_stock_price_action_see)
        tvFreeView = root.findViewById(R.id.tv_free_view)
        tvTipTitle = root.findViewById(R.id.tv_tip_title)
        tvStockPriceActionSee = root.findViewById(R.id.tv_action_see)
        staveTabLayout = root.findViewById(R.id.stave_tab_layout)
        loadingViewLine = root.findViewById(R.id.loading_line)
        gcvStock = root.findViewById(R.id.gcv_stock)

        LoadingViews.setupLoadingView(activity!!, loadingViewLine)

        // Opens the "price_reg" guide page of the current company
        root.findViewById<TextView>(R.id.tv_std_guide)
            .setOnClickListener {
                val detailActivity = activity as? CompanyDetailActivity
                // If the host is not a CompanyDetailActivity, or it has no guide with this key, an
                // empty URL is passed on.
                val util = detailActivity?.company?.guides?.find { it.key == "price_reg" }?.url ?: ""
                CbsH5Activity.start(activity!!, util)
            }
    }

    private fun initStaveTabs() {
        val tabs = ArrayList<String>()
        for (tab in resources.getStringArray(R.array.stave_durations)) {
            tabs.add(tab)
        }
        // The tabs come from the stave_durations array, and tab 0 starts highlighted to match the
        // 3.5-year request that refreshStockView makes.
        staveTabLayout.setTabs(tabs, 0) { position, _ ->
            if (loadingViewLine.isLoadingVisible) return@setTabs
            staveTabLayout.highlightTab(position)
            // Positions 0 to 3 map to 3.5, 5, 7 and 10 years; any other position gets 20 years.
            val selectYear = when(position) {
                0 -> 3.5f
                1 -> 5f
                2 -> 7f
                3 -> 10f
                else -> 20f
            }.toFloat()
            updateStockPriceAction(selectYear)
        }
    }

    private val pageName = "公司详情页"

    /**
     * Handles three cases. A logged-out user on a non-hot company gets a login prompt. A logged-in
     * non-VIP user on a non-hot company gets a VIP upsell. In both of these cases no data is
     * fetched. Everyone else gets the overlay hidden and a fetch started.
     */
    private fun updateStockPriceAction(selectYear: Float) {
        if (!GlobalStorageManager.getInstance().isLoggedIn() && !mCompany.isIs_hot) {
            rlStockPriceActionSee.visibility = View.VISIBLE
            tvTipTitle.visibility = View.GONE
            tvFreeView.visibility = View.GONE
            tvStockPriceActionSee.text = resources.getString(R.string.login_to_view)
            tvStockPriceActionSee.setOnClickListener {
                AuthActivity.start2(activity!!, 1, pageName)
            }
            return
        }
        if (GlobalStorageManager.getInstance().isLoggedIn() && !mCompany.isIs_hot && !GlobalStorageManager.getInstance().currentUser.isVip) {
            rlStockPriceActionSee.visibility = View.VISIBLE
            tvTipTitle.visibility = View.VISIBLE
            tvFreeView.visibility = View.VISIBLE
            tvTipTitle.text = "股价趋势五线谱" + resources.getString(R.string.check_id)
            tvStockPriceActionSee.text = resources.getString(R.string.vip_upgrade)
            tvStockPriceActionSee.setOnClickListener {
                BuyVIPActivity.launch(activity!!, "股价趋势-模糊图登录可见", pageName)
            }
            tvFreeView.setOnClickListener {
                // The free-view link opens another company's detail page by its fixed code, with
                // the same mode argument of 1.
                CompanyDetailActivity.startByCode(activity!!, "600519", 1)
            }
            return
        }

        rlStockPriceActionSee.visibility = View.GONE

        val endDate = System.currentTimeMillis()
        // retry() shows the loading state, which makes the tab listener ignore presses until
        // handleMessage hides it or shows the error.
        loadingViewLine.retry()
        // Requests "M" data from now minus selectYear years up to now, both in epoch seconds. For
        // 3.5 years, 3.5 × 31536000 = 110376000 seconds back.
        mCompanyLogic.fetchLineData("${mCompany.market}:${mCompany.code}", "M", (endDate / 1000 - selectYear * YEAR_SECONDS).toLong(), endDate / 1000)
    }

    /**
     * Seconds in a 365-day year (365 × 86400).
     */
    private val YEAR_SECONDS = 31536000L

    private fun formatNan(str: String): String {
        return if (str == "NaN") "--" else str
    }

    private fun makeStockRowView(
        stdTimes: String,
        price: String,
        textColorResId: Int,
        priceColorResId: Int,
        onClick: () -> Unit
    ): View {
        // Every TextView child gets the text color except the one at childCount - 2, which gets
        // the price color. With three children, index 1 gets the price color.
        val viewGroup = View.inflate(activity!!, R.layout.item_stock_price, null) as ViewGroup
        val childCount = viewGroup.childCount
        for (i in 0 until childCount) {
            (viewGroup.getChildAt(i) as? TextView)?.setTextColor(resources.getColor(if (i == viewGroup.childCount - 2) priceColorResId else textColorResId))
        }

        viewGroup.findViewById<TextView>(R.id.tv_std_times).text = stdTimes
        viewGroup.findViewById<TextView>(R.id.tv_std_price).text = price
        viewGroup.findViewById<TextView>(R.id.tv_std_price)
            .setOnClickListener { onClick() }
        return viewGroup
    }

    /**
     * Must run after mCompany is set, because every step reads it. The tab highlight is reset to 0
     * because updateStockPriceAction is called here with 3.5 years.
     */
    private fun refreshStockView() {
        updateGradientPos()
        updateStockPriceAction(3.5f)
        populateStockPrices()
        val priceText = "▪ 当前股价  ${getCurrencySymbol(mCompany.market)}${formatPrice(mCompany.price)}"
        tvPrice.text =
            SpannableStringBuilder(priceText)
                .also {
                    // Start index 8 skips the marker, the four-character label and two spaces, so
                    // only the currency symbol and the price are enlarged and recolored.
                    it.ssbSetTextSizeColor(
                        DensityUtils.dpToPx(15),
                        resources.getColor(R.color.stock_neutral_color),
                        8,
                        priceText.length,
                        true
                    )
                }
        val peText = "▪ 市盈率PE  ${mCompany.pe_ratio}"
        tvPE.text = SpannableStringBuilder(peText).also {
            // Here the prefix is 9 characters because the label "市盈率PE" has five characters.
            it.ssbSetTextSizeColor(
                DensityUtils.dpToPx(15),
                resources.getColor(R.color.stock_neutral_color),
                9,
                peText.length,
                true
            )
        }
        staveTabLayout.highlightTab(0)
    }

    /**
     * Places the current price between the -2SD regression price (0) and the +2SD PE price (1). A
     * price of 150 between 100 and 200 gives (150-100)/(200-100) = 0.5, and prices outside the
     * range give values below 0 or above 1.
     */
    private fun updateGradientPos() {
        var gradientPos = 0.5f
        try {
            val num =
                (mCompany.price ?: "").replace("$", "").replace("¥", "").toFloat()
            val topNum =
                mCompany.plus_two_std_pe_price.replace("$", "").replace("¥", "").toFloat()
            val topEnd =
                mCompany.minus_two_std_reg_price.replace("$", "").replace("¥", "").toFloat()
            gradientPos = (num - topEnd) / (topNum - topEnd)
        } catch (e: NumberFormatException) {}
        gcvStock.setPos(gradientPos)
    }

    private lateinit var staveTabLayout: CBSTabsLayout
    private lateinit var lineChart: CompanyLineChart
    private lateinit var llStockPrice: LinearLayout
    private lateinit var rlStockPriceActionSee: RelativeLayout
    private lateinit var tvStockPriceActionSee: TextView
    private lateinit var tvFreeView: TextView
    private lateinit var tvTipTitle: TextView
    private lateinit var loadingViewLine: LoadingView
    private lateinit var tvPrice: TextView
    private lateinit var tvPE: TextView
    private lateinit var gcvStock: GradientColorView

    override fun handleMessage(msg: Message?): Boolean {
        // Once the fragment is detached, messages are dropped instead of touching views or
        // resources.
        if (activity == null) {
            return false
        }
        when (msg?.what) {
        // 五线谱
            57 -> {
                loadingViewLine.hide()
                updateLineChart()
            }
            58 -> {
                loadingViewLine.showError()
                ToastUtils.show("股价信息获取失败")
            }
        }
        return super.handleMessage(msg)
    }

    private fun updateLineChart() {
        // lineData is read from CompanyLogic after the success message. If it is null, the chart
        // keeps its previous lines.
        val staveLineData = mCompanyLogic.lineData
        if (staveLineData != null) {
            lineChart.setStaveLineData(staveLineData)
        }
    }

    /**
     * Applies the same gate as updateStockPriceAction. Logged-out users see the login text,
     * logged-in non-VIP users on non-hot companies see the VIP text, and everyone else sees the
     * real label.
     */
    private fun getActionLabel(label: String): String {
        return if (GlobalStorageManager.getInstance().isLoggedIn()) {
            if (!mCompany.isIs_hot && !GlobalStorageManager.getInstance().currentUser.isVip)
                resources.getString(R.string.vip_can_see)
            else
                label
        } else resources.getString(R.string.login_to_see)
    }

    /**
     * Gated users get chart color index 4 instead of the band's own color, so the hidden price
     * does not show the band color.
     */
    private fun resolveStaveColor(color: Int): Int {
        return if (GlobalStorageManager.getInstance().isLoggedIn()) {
            if (!mCompany.isIs_hot && !GlobalStorageManager.getInstance().currentUser.isVip) {
                getChartColors()[4]
            } else {
                color
            }
        } else getChartColors()[4]
    }

    private fun populateStockPrices() {
        // Clears old rows first so repeated refreshes do not stack duplicates.
        llStockPrice.removeAllViews()

        val isLoggedIn = GlobalStorageManager.getInstance().isLoggedIn()
        var peRatio: Float
        try {
            // Any parse failure counts as a ratio of 0, which switches all five titles to the
            // plain standard-deviation wording.
            peRatio = mCompany.pe_ratio.toFloat()
        } catch (e: Exception) {
            peRatio = 0f
        }
        // The ratio is valid only when it is above zero. A ratio of 0 or below selects the
        // fallback titles.
        val isPlusPEValid = !(peRatio <= 0f)

        val stdPlus2Title = if (isPlusPEValid) {
            "+2SD       ${formatNan(mCompany.plus_two_std_pe_times)} 倍市盈率(PE)"
        } else {
            "+2SD         +2 标准差"
        }
        // The +2SD, value-line and -2SD rows always show their real prices and have empty click
        // handlers. Only the ±1SD rows are gated.
        llStockPrice.addView(makeStockRowView(stdPlus2Title, mCompany.plus_two_std_pe_price, R.color.text_76, R.color.text_76) {})
        llStockPrice.addView(makeStockRowView(if (isPlusPEValid) {
            "+1SD       ${formatNan(mCompany.plus_one_std_pe_times)} 倍市盈率(PE)"
        } else {
            "+1SD         +1 标准差"
        }, getActionLabel(mCompany.plus_one_std_reg_price),
            getChartColors()[0 + 1], resolveStaveColor(getChartColors()[0 + 1])
        ) {
            // A logged-out user is sent to login. A logged-in user whose level index is below 1 is
            // sent to VIP purchase. Otherwise the click does nothing.
            if (!isLoggedIn)
                AuthActivity.start2(activity!!, 1, pageName)
            else {
                val user = GlobalStorageManager.getInstance().currentUser
                if (getLevelIndex(user.level) < 1) {
                    BuyVIPActivity.launch(activity!!, "股价趋势-标准差", "公司详情页")
                }
            }
        })
        llStockPrice.addView(makeStockRowView(if (isPlusPEValid) {
            "价值线    ${formatNan(mCompany.plus_zero_std_pe_times)} 倍市盈率(PE)"
        } else {
            "价值线      回归线价格"
        }, mCompany.plus_zero_std_reg_price,
            getChartColors()[0 + 2], getChartColors()[0 + 2]
            ) {}
        )
        llStockPrice.addView(makeStockRowView(if (isPlusPEValid) {
            "-1SD        ${formatNan(mCompany.minus_one_std_pe_times)} 倍市盈率(PE)"
        } else {
            "-1SD          -1 标准差"
        }, getActionLabel(mCompany.minus_one_std_reg_price),
            getChartColors()[0 + 3], resolveStaveColor(getChartColors()[0 + 3])
        ) {
            if (!isLoggedIn)
                AuthActivity.start2(activity!!, 1, pageName)
            else {
                val user = GlobalStorageManager.getInstance().currentUser
                if (getLevelIndex(user.level) < 1) {
                    BuyVIPActivity.launch(activity!!, "股价趋势-标准差", "公司详情页")
                }
            }
        })
        llStockPrice.addView(makeStockRowView(if (isPlusPEValid) {
            "-2SD        ${formatNan(mCompany.minus_two_std_pe_times)} 倍市盈率(PE)"
        } else {
            "-2SD          -2 标准差"
        }, mCompany.minus_two_std_reg_price, getChartColors()[0 + 4], getChartColors()[0 + 4]
            ) {}
        )
    }

    companion object {
        fun newInstance(company: Company): StockPriceFragment {
            val fragment = StockPriceFragment()
            val args = Bundle()
            // The Company must be Serializable. onActivityCreated reads it back under the same
            // "company" key.
            args.putSerializable("company",company)
            fragment.arguments = args
            return fragment
        }
    }


    private var rootView: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // The inflated root is kept and returned again when the view is recreated, so findViewById
        // lookups and listeners are set up only once.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_stock_price, null)
            rootView?.let { view ->
                initView(view)
            }
        }
        return rootView
    }

    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        // The cast fails if the arguments are missing, so the fragment must be created through
        // newInstance.
        mCompany = arguments?.getSerializable("company") as Company
        initStaveTabs()
        refreshStockView()
    }

}
