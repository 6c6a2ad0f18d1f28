/*
 * Renders a growth-rate valuation screen from a DCFRespBean: rows that pair a growth rate with a
 * fair price, markers showing where the current, past-year low and past-year high prices fall on a
 * growth-rate scale, past EPS growth averages, and a trend chart for each main category.
 * newInstance puts the market string into the arguments, and onCreate copies it into the market
 * field, which then prefixes the displayed prices. onCreateView inflates the layout once and fills
 * the lateinit view fields through initViews. bindData is called from outside and must come after
 * onCreateView, because it touches those fields. It can be called again: the rows and category
 * views it added before are cleared first.
 */
package com.evdelin.cbs.modules.company.dcf

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.evdelin.cbs.R
import app.fragment.BaseFragment
import com.evdelin.framework.utils.DensityUtils
import com.evdelin.cbs.api.model.DCFCategory
import com.evdelin.cbs.api.model.DCFRespBean
import com.evdelin.cbs.modules.company.DCFHeaderView
import com.evdelin.cbs.modules.company.activity.DCFDetailActivity
import com.evdelin.cbs.util.applyColorSpan
import com.evdelin.cbs.util.ssbSetTextSize
import com.evdelin.cbs.widget.chart.line.FinanceItemLineChart
import com.evdelin.cbs.widget.gauge.DCFRightTipView
import com.evdelin.cbs.widget.gauge.DCFVerticalLineView

/**
 * Fragment whose views are inflated once and then refilled by each bindData call.
 */
class DCFFragment : BaseFragment() {

    /**
     * Cached inflated layout, which onCreateView reuses instead of inflating again.
     */
    private var rootView: View? = null

    private lateinit var scrollContent: ScrollView
    /**
     * Parent that also holds the category views added by bindData, next to the fixed layout
     * children.
     */
    private lateinit var llContent: LinearLayout
    private lateinit var dcfHeaderView: DCFHeaderView
    private lateinit var tvEPSLowPrice: TextView
    private lateinit var tvEPSHighPrice: TextView
    private lateinit var tvCurrentEPS: TextView
    private lateinit var tvPast3EPS: TextView
    private lateinit var tvPast5EPS: TextView
    private lateinit var dcfRightTipView: DCFRightTipView
    private lateinit var dcfVerticalLineView: DCFVerticalLineView
    /**
     * Holds the generated "if growth rate X then price Y" rows plus one trailing note, and is
     * emptied at the start of each bindData.
     */
    private lateinit var llEPSTend: LinearLayout
    private lateinit var llYears: LinearLayout
    private lateinit var llGrowth: LinearLayout

    /**
     * Latest bean passed to bindData.
     */
    private var respBean: DCFRespBean? = null
    /**
     * Prefix placed before prices in the header tip, the right tip and the low/high labels; it
     * stays empty when no "market" argument was given.
     */
    private var market: String = ""
    /**
     * Category views added to llContent by the last bindData, kept so the next bind can remove
     * only those.
     */
    private val categoryViews = mutableListOf<View>()

    companion object {

        // Stores the market under the "market" key, which onCreate reads back.
        fun newInstance(market: String) = DCFFragment().apply {
            arguments = Bundle().apply {
                putString("market", market)
            }
        }
    }

    /**
     * Builds one growth-to-price row for llEPSTend with a 5dp top margin; activity!! throws if the
     * fragment is detached.
     */
    private fun createTextView(text: String): View {
        return TextView(activity!!).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                topMargin = DensityUtils.dp(5)
            }
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            setTextColor(resources.getColor(R.color.text5))
            setText(text)
        }
    }

    /**
     * Builds the footnote shown under the growth rows, smaller and with a slightly larger top
     * margin than the rows.
     */
    private fun createNoteView(): View {
        return TextView(activity!!).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                topMargin = DensityUtils.dp(7)
            }
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            setTextColor(resources.getColor(R.color.text5))
            setText("注：成长率指市场预期未来10年成长率")
        }
    }

    /**
     * Maps a value linearly onto 0..1 across min..max with no clamping, so a value outside the
     * range gives a result below 0 or above 1; a span of zero or less returns 0 instead of
     * dividing by zero.
     */
    private fun rangePos(value: Float, min: Float, max: Float): Float =
        if (max > min) (value - min) / (max - min) else 0f

    /**
     * Only runs when rootView is set, so it has to follow the inflate in onCreateView; every
     * lateinit field that bindData uses is assigned here.
     */
    private fun initViews() {
        rootView?.run {
            scrollContent = findViewById(R.id.scroll_content)
            llContent = findViewById(R.id.ll_content)
            dcfHeaderView = findViewById(R.id.dcf_header)
            tvEPSLowPrice = findViewById(R.id.tv_low_price)
            tvEPSHighPrice = findViewById(R.id.tv_high_price)
            tvCurrentEPS = findViewById(R.id.tv_current_eps)
            tvPast3EPS = findViewById(R.id.tv_past3_eps)
            tvPast5EPS = findViewById(R.id.tv_past5_eps)
            llEPSTend = findViewById(R.id.ll_eps_tend)
            dcfVerticalLineView = findViewById(R.id.line_view_vertical)
            dcfRightTipView = findViewById(R.id.tip_view_right)
            llYears = findViewById(R.id.ll_years)
            val llDetail: LinearLayout = findViewById(R.id.ll_finance_data)
            llGrowth = findViewById(R.id.ll_growth)

            // Tapping the growth block asks the host to switch to position 1, and does nothing
            // when the host is not a DCFDetailActivity.
            llGrowth.setOnClickListener {
                (activity as? DCFDetailActivity)?.switchPos(1)

            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun bindData(bean: DCFRespBean) {
        respBean = bean
        // Clears the rows from an earlier bind so that rebinding does not duplicate them.
        llEPSTend.removeAllViews()
        // Filled by inserting at index 0, so both lists come out in reverse input order: fixed
        // rates A, B, C give C, B, A.
        val prices_list = mutableListOf<String>()
        val ratios_list = mutableListOf<String>()
        // Both stay null when no fixed-interval entry exists, which leaves every position below at
        // 0.
        var maxValue: Float? = null
        var minValue: Float? = null
        var currentPricePos = 0f
        var minPosition = 0.0f
        var maxPosition = 0.0f

        bean.expectedDCFWithPrices?.run {
            for (expected in this) {
                // A missing raw_value or one that cannot be parsed counts as 0, so it still widens
                // the range.
                val value = try {
                    expected.raw_value?.toFloat() ?: 0f
                } catch (ex: NumberFormatException) {
                    0.0f
                }
                // Only fixed-interval entries build the header lists, the rows and the scale
                // bounds.
                if (expected.description.equals("growth_rate_at_fixed_interval")) {
                    prices_list.add(
                        0,
                        expected.dcf_price ?: ""
                    )
                    ratios_list.add(0, expected.value ?: "")
                    // Running max and min of the fixed-interval raw values, with the first entry
                    // seeding both.
                    maxValue = if (maxValue != null) {
                        if (maxValue!! > value) maxValue!! else value
                    } else {
                        value
                    }
                    minValue = if (minValue != null) {
                        if (minValue!! < value) minValue!! else value
                    } else {
                        value
                    }
                    llEPSTend.addView(createTextView("若成长率 ${expected.value ?: ""}，则合理价 ${expected.dcf_price ?: ""}"))
                }
            }
        }

        // Runs only once at least one fixed-interval entry has set both bounds.
        if (maxValue != null && minValue != null) {
            // Widen the range by a quarter of its span on each side
            val margin = (maxValue!! - minValue!!) / 4f
            maxValue = maxValue!! + margin
            minValue = minValue!! - margin
        }

        // Second pass: maps the current, min and max price rates onto the range from the first
        // pass. All three positions use the widened range.
        bean.expectedDCFWithPrices?.run {
            for (expected in this) {
                val value = try {
                    expected.raw_value?.toFloat() ?: 0f
                } catch (ex: NumberFormatException) {
                    0.0f
                }
                when (expected.description) {

                    "growth_rate_with_current_price" -> {
                        if (maxValue != null && minValue != null) {
                            // Example: rates 5..15 give a margin of 2.5, a range of 2.5..17.5, and
                            // a position of 0.5 for a rate of 10. If every fixed-interval rate is
                            // equal, the span is 0 and the position stays 0.
                            currentPricePos = rangePos(value, minValue!!, maxValue!!)
                            dcfHeaderView.dcfTipView.setData(
                                "目前股价：$market${expected.dcf_price ?: ""} ",
                                "预期 EPS 增长率: ${expected.value ?: ""}",
                                currentPricePos
                            )
                            tvCurrentEPS.text = SpannableStringBuilder(
                                "目前股价${expected.dcf_price ?: ""}元，市场预期 EPS 增长率 ${expected.value ?: ""}"
                            ).apply {
                                // The price starts at index 4, just after the four-character
                                // prefix, so the span covers exactly dcf_price.
                                ssbSetTextSize(DensityUtils.dp(16), 4, 4 + (expected.dcf_price
                                    ?: "").length, false)
                                // Enlarges the trailing growth-rate text by measuring back
                                // value.length characters from the end of the same string.
                                ssbSetTextSize(
                                    DensityUtils.dp(16),
                                    "目前股价${expected.dcf_price ?: ""}元，市场预期 EPS 增长率 ${expected.value ?: ""}".length - (expected.value
                                        ?: "").length,
                                    "目前股价${expected.dcf_price ?: ""}元，市场预期 EPS 增长率 ${expected.value ?: ""}".length,
                                    false
                                )
                            }

                            // Uses the same position as the header tip, so the right tip lines up
                            // with the vertical line set below.
                            dcfRightTipView.setPriceInfo(expected.dcf_price ?: "", "股价($market)", currentPricePos)
                        }
                    }
                    "growth_rate_with_min_price" -> {
                        if (maxValue != null && minValue != null) {
                            // The min-price position is computed before its text; when the bounds
                            // are null it stays 0.
                            minPosition = rangePos(value, minValue!!, maxValue!!)
                        }
                        tvEPSLowPrice.text =
                            SpannableStringBuilder("过去一年最低价 $market${expected.dcf_price ?: ""} \n 预期 EPS 增长率 ${expected.value ?: ""}").apply {
                                // Index 7 is the space after the seven-character label, so the
                                // colored span runs over that space plus market and price, which
                                // is the +1.
                                applyColorSpan(
                                    resources.getColor(R.color.text3),
                                    7,
                                    7 + "$market${expected.dcf_price ?: ""}".length + 1
                                )
                            }
                    }
                    "growth_rate_with_max_price" -> {
                        tvEPSHighPrice.text =
                            SpannableStringBuilder("过去一年最高价 $market${expected.dcf_price ?: ""} \n 预期 EPS 增长率 ${expected.value ?: ""}").apply {
                                applyColorSpan(
                                    resources.getColor(R.color.text3),
                                    7,
                                    7 + "$market${expected.dcf_price ?: ""}".length + 1
                                )
                            }

                        if (maxValue != null && minValue != null) {
                            maxPosition = rangePos(value, minValue!!, maxValue!!)
                        }
                    }
                }
            }
        }

        // Added after every row, so the note always comes last.
        llEPSTend.addView(createNoteView())

        dcfHeaderView.run {
            setPrices(prices_list)
            setRatios(ratios_list)
            // Argument order is current, max, min, not the order in which the positions were
            // computed.
            dcfLineView.setRatios(currentPricePos, maxPosition, minPosition)
        }
        // A missing current-price entry leaves this at 0.
        dcfVerticalLineView.setPos(currentPricePos)

        // Other descriptions are ignored, and a label whose entry is missing keeps its previous
        // text.
        bean.avg_growth_rates?.run {
            for (growth_rate in this) {
                growth_rate.description?.run {
                    when (this) {
                        "avg_growth_rate_in_past_5_years" -> {
                            tvPast5EPS.text =
                                "过去五年" + (growth_rate.range ?: "") + "EPS 平均增长率为：${growth_rate.value ?: ""}"
                        }
                        "avg_growth_rate_in_past_3_years" -> {
                            tvPast3EPS.text =
                                "过去三年" + (growth_rate.range ?: "") + "EPS 平均增长率为：${growth_rate.value ?: ""}"
                        }
                    }
                }
            }
        }
        // Removes only the views added by the previous bind and leaves the fixed layout children
        // in place.
        categoryViews.forEach { llContent.removeView(it) }
        categoryViews.clear()
        // Years go into their own row, and each main category is appended at the end of llContent.
        bean.al_sheets?.run {
            years?.run {
                addYearViews(this)
            }
            categories?.run {
                for (category in this) {
                    // A null is_main counts as false.
                    if (category.is_main == true) {
                        val categoryView = createCategoryView(category)
                        categoryViews.add(categoryView)
                        llContent.addView(categoryView)
                    }
                }
            }
        }
    }


    /**
     * Resets the scroll position without changing any data.
     */
    fun scrollToTop() {

        scrollContent.scrollTo(0, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing argument or key leaves market as an empty string.
        arguments?.run {
            getString("market")?.run {
                market = this
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A later call with the view still cached skips inflation, so earlier bound data and field
        // references survive.
        if (rootView == null) {
            // With a null parent, the root's layout params come from the container the fragment is
            // placed into.
            rootView = inflater.inflate(R.layout.fragment_dcf, null)
            initViews()
        }
        return rootView
    }

    /**
     * Rebuilds the year row, with each year given equal width through weight 1 and a zero base
     * width.
     */
    private fun addYearViews(years: List<String>) {
        llYears.removeAllViews()
        for (year in years) {
            llYears.addView(TextView(activity!!).apply {
                val height = ViewGroup.LayoutParams.WRAP_CONTENT
                // Width 0 with weight 1 splits the row evenly among all years.
                layoutParams = LinearLayout.LayoutParams(0, height).apply {
                    weight = 1f
                    gravity = Gravity.CENTER_VERTICAL
                }
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                setTextColor(resources.getColor(R.color.text5))
                text = year
            })
        }
    }

    /**
     * Inflates one category item with a 1dp line chart of its raw values, a title, and one
     * equal-width text per displayed value.
     */
    private fun createCategoryView(category: DCFCategory): View {
        return View.inflate(activity!!, R.layout.item_dcf_category, null).apply {
            val chart: FinanceItemLineChart = findViewById(R.id.chart_tend)
            val tvTitle: TextView = findViewById(R.id.tv_title_tend)
            val llValue: LinearLayout = findViewById(R.id.ll_tend_values)
            chart.run {
                setLineWidth(DensityUtils.dp(1).toFloat())

                // The chart only gets data when raw_values is present.
                category.raw_values?.run {
                    setDataStrs(this)
                }
            }
            tvTitle.text = category.name ?: ""
            // The value texts sit in one row of equal-weight cells, matching the layout of
            // addYearViews.
            category.values?.run {
                for (value in this) {
                    llValue.addView(TextView(activity!!).apply {
                        layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT).apply {
                            weight = 1f
                        }
                        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                        setTextColor(resources.getColor(R.color.text3))
                        text = value
                    })
                }
            }
        }
    }

    /**
     * Only delegates to the superclass, so rootView and the view fields stay cached across view
     * recreation.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
