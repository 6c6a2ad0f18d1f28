/*
 * Shows a financial analysis report for the stock whose code arrives as an intent extra. The
 * presenter is built in onPreInit with mHandler, and onCreate asks it to fetch the analysis.
 * Replies arrive in handleMessage as message 145 or 146, which then read the presenter's data or
 * error fields. showResult adds one section per indicator and then a summary section to
 * contentLayout; each item inside is drawn as a comparison table, a quote or plain text. The error
 * code decides whether the screen shows a toast and closes, opens the purchase dialog, or shows a
 * confirm dialog.
 */
package com.evdelin.cbs.modules.company.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Message
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.evdelin.cbs.R
import com.evdelin.cbs.api.model.FinanceIndicator
import com.evdelin.cbs.api.model.FinanceItem
import com.evdelin.cbs.base.BaseCbsActivity
import com.evdelin.cbs.modules.company.logic.CompanyFinanceAnalyzePresenter
import com.evdelin.cbs.modules.company.popup.PurchaseDialogFragment
import com.evdelin.cbs.util.applyColorSpan
import com.evdelin.cbs.util.setRoundBackground
import com.evdelin.cbs.util.showToast
import com.evdelin.cbs.widget.BarTextView
import com.evdelin.cbs.widget.chart.line.FinanceItemLineChart
import com.evdelin.cbs.widget.loading.LoadingViews
import com.evdelin.framework.network.error.cbs.CbsAPIError
import com.evdelin.framework.widget.LoadingView
import com.evdelin.framework.utils.DensityUtils

class FinanceAnalyzeActivity : BaseCbsActivity() {

    /**
     * Parent for every indicator and summary section; sections appear in the order they are added.
     */
    private lateinit var contentLayout: LinearLayout
    private lateinit var companyNameView: TextView
    private lateinit var errorImage: ImageView
    private lateinit var loadingView: LoadingView

    private lateinit var financeLogic: CompanyFinanceAnalyzePresenter

    /**
     * Nullable because the extra may be missing; onCreate finishes the screen when it is null or
     * empty, so later code can rely on it.
     */
    private var stockCode: String? = null
    /**
     * Falls back to an empty string when the extra is missing; it is used in the report title and
     * in the table header.
     */
    private lateinit var companyName: String
    private lateinit var industry: String

    override fun onPreInit() {
        super.onPreInit()
        // The presenter posts its outcomes through mHandler, so results come back in handleMessage
        // rather than as return values.
        financeLogic = CompanyFinanceAnalyzePresenter(this, mHandler)
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        inflateContent(R.layout.activity_finance_analyze)

        titleBar.setTitle(" ")
        contentLayout = findViewById(R.id.ll_content)
        companyNameView = findViewById(R.id.tv_company_name)
        errorImage = findViewById(R.id.iv_error)

        loadingView = findViewById(R.id.loading_view)
        loadingView.setCanReload(false)

        LoadingViews.setupLoadingView(this, loadingView)

        // Read with a safe call so a missing extra gives null; the screen then closes below
        // instead of fetching.
        stockCode = intent?.getStringExtra("code")
        companyName = intent?.getStringExtra("name") ?: ""
        industry = getIntent().getStringExtra("industry")

        companyNameView.text = companyName + "财务分析报告"

        // isEmpty covers both null and "". Returning after finish() stops the fetch from starting.
        if (TextUtils.isEmpty(stockCode)) {
            finish()
            return
        }

        loadingView.showLoading()
        // The !! holds because of the emptiness check above.
        financeLogic.fetchCompanyFinanceAnalyze(stockCode!!)
    }

    /**
     * Both branches fall through to super.handleMessage, and its return value is passed on; any
     * other message id only reaches super.
     */
    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            // analysis loaded
            145 -> {
                loadingView.hide()
                showResult()
            }
            // loading failed
            146 -> {
                loadingView.showError()
                showError()
            }
        }

        return super.handleMessage(msg)
    }

    private fun showError() {
        // A null error leaves only the loading view's error state from handleMessage; codes not
        // listed below do the same.
        val error = financeLogic.error

        if (error != null) {
            when (error.code) {
                // show the server's message and close
                10121 -> {
                    val message = error.message
                    showToast(message)
                    finish()
                }
                // offer the dialog for this stock
                10122 -> {
                    // Hides the loading view's error state and shows the error image behind the
                    // dialog.
                    loadingView.hide()
                    errorImage.visibility = View.VISIBLE

                    PurchaseDialogFragment.newInstance(stockCode).show(supportFragmentManager, "")
                }
                // report not available yet; close once the user confirms
                10123 -> {
                    loadingView.hide()

                    errorImage.visibility = View.VISIBLE

                    val builder = AlertDialog.Builder(this)

                    builder.setTitle("")
                    builder.setMessage("马上更新，敬请期待")
                    // Not cancelable, so the confirm button, which finishes the activity, is the
                    // only way to dismiss it.
                    builder.setCancelable(false)
                    builder.setPositiveButton(R.string.btn_confirm) { dialog, which -> finish() }
                    builder.create().show()
                }
            }
        }
    }

    private fun showResult() {
        // A null result adds nothing. Indicator sections are added before the summary, so the
        // summary always comes last.
        val result = financeLogic.data

        result?.let {
            val indicators = it.indicators
            indicators?.forEach { indicator ->
                addIndicatorSection(indicator)
            }

            val summary = it.summary
            summary?.let { addSummarySection(summary) }
        }
    }

    private fun addSummarySection(summary: List<String>) {
        // Reuses the indicator section layout: its title is replaced, and each summary string is
        // appended as a bullet line after the inflated children.
        val layout = View.inflate(this, R.layout.finance_indicator_content, null) as LinearLayout
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        // The 40dp top margin spaces sections the same way as indicator sections.
        layoutParams.topMargin = DensityUtils.dp(40)
        layout.layoutParams = layoutParams

        val titleView = layout.findViewById<TextView>(R.id.indicator_title)
        titleView.text = "总结"
        summary.forEach {
            layout.addView(createTextLine(it))
        }

        contentLayout.addView(layout)
    }

    /**
     * Builds a horizontal row: a 5dp coloured dot, pushed down 10dp and kept 10dp from the text,
     * followed by the line's text.
     */
    private fun createTextLine(text: String): View {
        val layout = LinearLayout(this)
        layout.orientation = LinearLayout.HORIZONTAL
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.topMargin = DensityUtils.dp(10)
        layout.layoutParams = layoutParams

        val bulletView = View(this)
        val bulletLayoutParams = LinearLayout.LayoutParams(DensityUtils.dp(5), DensityUtils.dp(5))
        bulletLayoutParams.topMargin = DensityUtils.dp(10)
        bulletLayoutParams.rightMargin = DensityUtils.dp(10)
        bulletView.layoutParams = bulletLayoutParams
        bulletView.setRoundBackground(DensityUtils.dp(10), 0, 0, bulletView.resources.getColor(R.color.color_ff9e31))

        val contentView = TextView(this)
        contentView.text = text
        contentView.setTextColor(contentView.resources.getColor(R.color.color_444444))
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.toFloat())
        // The arguments are extra spacing (10dp) and a multiplier of 1, so each line gets exactly
        // 10dp of added space.
        contentView.setLineSpacing(DensityUtils.dp(10).toFloat(), 1.toFloat())

        layout.addView(bulletView)
        layout.addView(contentView)

        return layout
    }

    @SuppressLint("SetTextI18n")
    private fun addIndicatorSection(indicator: FinanceIndicator) {
        val layout = View.inflate(this, R.layout.finance_indicator_content, null) as LinearLayout
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.topMargin = DensityUtils.dp(40)
        layout.layoutParams = layoutParams

        val titleView = layout.findViewById<TextView>(R.id.indicator_title)
        // A score of -1 means no score suffix is shown; for example, title "A" with score 80 gives
        // "A(80分)".
        titleView.text = indicator.title +
                if (indicator.score == -1) "" else "(${indicator.score}分)"

        // A null item list still adds the section, showing only its title.
        val items = indicator.items ?: ArrayList()
        items.forEach { item -> layout.addView(createItemView(item)) }

        contentLayout.addView(layout)
    }

    private fun createItemView(item: FinanceItem): View {
        // The category picks the view type. "table" gives the comparison table, "quote" gives a
        // BarTextView, and any other value, including null, gives plain black text.
        return when (item.category) {
            "table" -> createTableView(item)

            "quote" -> {
                val contentView = BarTextView(this)

                contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.toFloat())
                contentView.setTextColor(contentView.resources.getColor(R.color.color_6b6a99))
                val padding = DensityUtils.dp(8)
                // The left padding is twice the right one: 16dp on the left and 8dp on the right.
                contentView.setPadding(padding * 2, 0, padding, 0)

                val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                layoutParams.topMargin = DensityUtils.dp(22)
                contentView.layoutParams = layoutParams

                contentView.text = buildContentText(item)
                contentView
            }

            else -> {
                val contentView = TextView(this)

                contentView.setLineSpacing(DensityUtils.dp(10).toFloat(), 1.toFloat())
                contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.toFloat())
                contentView.setTextColor(Color.BLACK)

                val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                layoutParams.topMargin = DensityUtils.dp(22)
                contentView.layoutParams = layoutParams
                contentView.text = buildContentText(item)
                contentView
            }
        }
    }

    private fun createTableView(item: FinanceItem): View {
        val layout = View.inflate(this, R.layout.finance_table_item_view, null) as LinearLayout
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.topMargin = DensityUtils.dp(22)
        layout.layoutParams = layoutParams

        val tableLayout = layout.findViewById<LinearLayout>(R.id.table_content)

        val industryTv = layout.findViewById<TextView>(R.id.industry)
        // The header combines the name and industry extras passed to Launcher.start.
        industryTv.text = "$companyName 与【$industry】同行对比"

        val yearTv = layout.findViewById<TextView>(R.id.year)
        val tableHeads = item.table_heads

        // Only the first table heading is shown, in the year view.
        tableHeads?.get(0)?.let {
            yearTv.text = it
        }

        val tableRows = item.table_rows
        tableRows?.forEach {
            val rowLayout = View.inflate(this, R.layout.finance_table_item, null) as RelativeLayout
            // Every row has a fixed height of 50dp.
            val rowLayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp(50))
            rowLayout.layoutParams = rowLayoutParams

            val indicatorName = rowLayout.findViewById<TextView>(R.id.tv_head)
            indicatorName.text = it.row_name ?: ""

            // table_data[0] holds the company's figures: extra supplies the chart series and
            // content[0] the value text. table_data[1].content[0] holds the industry's value,
            // shown in tv_mid.
            val yearYieldRates = it.table_data
            val yearYieldRate = yearYieldRates?.get(0)
            val localRates = yearYieldRate?.extra
            if (localRates != null) {
                val rates = ArrayList<Float>()
                localRates.forEach {
                    try {
                        // Null or unparsable entries become 0, so the series keeps its length and
                        // the positions of the other values.
                        rates.add(it?.toFloat() ?: 0F)
                    } catch (ignore: NumberFormatException) {
                        rates.add(0F)
                    }
                }

                val lineChart = rowLayout.findViewById<FinanceItemLineChart>(R.id.rate_chart)

                // the chart shows at most the last five values
                lineChart.setData(
                        if (rates.size > 5) {
                            // With 7 values this gives subList(2, 7), which is indices 2 to 6, the
                            // last five.
                            rates.subList(rates.size - 5, rates.size)
                        } else {
                            rates
                        }
                )
            }

            val localValues = yearYieldRate?.content
            localValues?.get(0)?.let {
                val value = rowLayout.findViewById<TextView>(R.id.tv_line_content)
                value.text = it
            }

            // Without a second table_data entry, the industry value view keeps its layout default.
            val industryYieldRate = yearYieldRates?.get(1)
            val industryRates = industryYieldRate?.content

            industryRates?.get(0)?.let {
                val value = rowLayout.findViewById<TextView>(R.id.tv_mid)
                value.text = it
            }

            tableLayout.addView(rowLayout)
        }

        return layout
    }

    /**
     * Walks content and extra in parallel. Each non-null line is appended with a trailing space,
     * then the extra at the same position, if present and non-null, is appended in red. index
     * tracks the builder's length, so spans land on the appended numbers. Example: content ["Rev",
     * "Net"] and extra ["12%", null] give "Rev 12%Net ", with the colour span over 4..7.
     */
    private fun buildContentText(item: FinanceItem): SpannableStringBuilder {
        val spannableStringBuilder = SpannableStringBuilder()
        var index = 0

        item.content?.let {
            it.forEachIndexed { originalIndex, line ->
                line?.let {
                    spannableStringBuilder.append("$it ")
                    index += it.length + 1

                    item.extra?.let {
                        // Guards against extra being shorter than content; lines without a
                        // matching number get no highlight.
                        if (it.lastIndex >= originalIndex) {
                            val numberText = it[originalIndex]
                            numberText?.let {
                                spannableStringBuilder.append(numberText)

                                spannableStringBuilder.applyColorSpan(resources.getColor(R.color.color_f55b6b), index, index + numberText.length)

                                // No space follows the number, so the next line's text starts
                                // directly after it.
                                index += numberText.length
                            }
                        }
                    }
                }
            }
        }

        return spannableStringBuilder
    }

    /**
     * Puts in the three extras that onCreate reads; callers must pass a code, because onCreate
     * closes the screen when it is empty.
     */
    companion object Launcher {
        fun start(context: Context, code: String, name: String, industry: String) {
            val intent = Intent(context, FinanceAnalyzeActivity::class.java)
            intent.putExtra("code", code)
            intent.putExtra("name", name)
            intent.putExtra("industry", industry)

            context.startActivity(intent)
        }

    }
}
