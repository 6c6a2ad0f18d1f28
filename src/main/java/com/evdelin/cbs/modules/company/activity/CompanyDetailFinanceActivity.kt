/*
 * Renders the finance page from the company detail that CompanyLogic holds: a score line, a radar
 * chart of the latest year's five sub-scores, and a table built in code with one column per year.
 * The score section has a header of years, the total and one row per ability. The sheet section
 * has a header of years and five ratio rows. A section is skipped when its list is empty, and a
 * load error only shows its message as a toast.
 */
package com.evdelin.cbs.modules.company.activity

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.evdelin.cbs.R
import com.evdelin.cbs.api.model.CbscoresBean
import com.evdelin.cbs.util.getAbilityNames
import com.evdelin.cbs.util.showToast
import com.evdelin.cbs.widget.chart.radar.CbsRadarChart
import com.evdelin.framework.network.error.cbs.CbsAPIError
import com.evdelin.framework.utils.DensityUtils

/**
 * Type 1: the latest five years of cbscores and al_sheets that CompanyLogic keeps.
 */
class CompanyDetailFinanceActivity : CompanyDetailBaseActivity() {
    private lateinit var tvScore: TextView
    private lateinit var radarChart: CbsRadarChart
    private lateinit var llYears: LinearLayout

    override fun createContentView(): View {
        val view = View.inflate(this, R.layout.activity_company_detail_finance, null)
        tvScore = view.findViewById(R.id.tv_score)
        radarChart = view.findViewById(R.id.radar_chart)
        // CbsRadarChart sets its ability names' text (setTextColor) and boxes both white; this
        // screen draws the names in its own text colour.
        radarChart.xAxis.a(resources.getColor(R.color.text_color))
        llYears = view.findViewById(R.id.ll_years)
        return view
    }

    override fun renderCompany() {
        // Returns with nothing drawn until the detail has loaded.
        val detail = mCompanyLogic.companyDetail ?: return
        setTitle(mCompany.name + "-财务")
        val scores = detail.cbscores.orEmpty()
        val sheets = detail.al_sheets.orEmpty()
        // The lists are sorted by year, so the last score is the latest one.
        val latest = scores.lastOrNull()
        // Without scores the line reads 暂无 and the chart is hidden.
        tvScore.text = "CBS财报评分 " + (latest?.total_score ?: "暂无")
        radarChart.visibility = if (latest == null) View.GONE else View.VISIBLE
        // Sub-scores run 1 to 5; ×20 puts them on the chart's 0–100 scale.
        latest?.let { radarChart.setScores(abilityScores(it).map { s -> s * 20f }.toFloatArray()) }

        // Cleared first, so rendering again replaces the table instead of adding a second one.
        llYears.removeAllViews()
        if (scores.isNotEmpty()) {
            addRow("评分", scores.map { it.end_year.toString() }, true)
            addRow("总分", scores.map { it.total_score }, false)
            // Index i reads the five-value array, so getAbilityNames must give no more than five
            // names.
            getAbilityNames().forEachIndexed { i, name ->
                addRow(name, scores.map { abilityScores(it)[i].toString() }, false)
            }
        }
        if (sheets.isNotEmpty()) {
            addRow("财务指标", sheets.map { it.end_year.toString() }, true)
            addRow("现金流量比率", sheets.map { it.display_cashflow_ratio }, false)
            addRow("总资产周转率", sheets.map { it.display_t_assets_turnover_ratio }, false)
            addRow("ROE", sheets.map { it.display_roe }, false)
            addRow("负债比率", sheets.map { it.display_debt_ratio }, false)
            addRow("流动比率", sheets.map { it.display_current_ratio }, false)
        }
    }

    override fun onLoadError(error: CbsAPIError?) {
        // A null error or a null message shows no toast.
        error?.message?.let { showToast(it) }
    }

    /**
     * In the order of getAbilityNames.
     */
    private fun abilityScores(bean: CbscoresBean) = intArrayOf(
        bean.total_cashflow_score, bean.total_turnover_score, bean.total_profit_score,
        bean.total_debt_ratio_score, bean.total_debt_pay_score
    )

    /**
     * The label cell weighs 2 and each value cell weighs 1, so with five years the label gets 2/7
     * of the row width. Header rows also get a light gray background.
     */
    private fun addRow(label: String, values: List<String?>, isHeader: Boolean) {
        val row = LinearLayout(this)
        if (isHeader) row.setBackgroundColor(resources.getColor(R.color.light_gray))
        row.addView(createCell(label, 2f))
        for (value in values) {
            // Null or empty values show as --, so every column has a cell.
            row.addView(createCell(if (value.isNullOrEmpty()) "--" else value, 1f))
        }
        llYears.addView(row)
    }

    private fun createCell(text: String, weight: Float): TextView {
        val cell = TextView(this)
        // Zero width with a weight makes the horizontal row split its width by weight alone.
        cell.layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight)
        cell.gravity = Gravity.CENTER
        cell.setPadding(0, DensityUtils.dp(8), 0, DensityUtils.dp(8))
        cell.setTextColor(resources.getColor(R.color.text_color))
        cell.text = text
        return cell
    }
}
