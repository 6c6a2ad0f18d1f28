/*
 * Builds one small tree-node card from a DupontBean: a bordered, padded vertical container holds a
 * two-line text label over a short line chart, and a bold centered footer sits under the
 * container. The init block fixes that layout order, bind fills the text, chart and footer from
 * the bean, and setContentBGRes swaps only the container's background.
 */
package com.evdelin.cbs.widget.tree

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.evdelin.cbs.R
import com.evdelin.cbs.api.model.DupontBean
import com.evdelin.cbs.util.formatLargeNumber
import com.evdelin.cbs.widget.chart.line.FinanceItemLineChart
import com.evdelin.framework.utils.DensityUtils.dp2px

class DupontItemView(context: Context) : LinearLayout(context) {

    private val padding = dp2px(3)

    private val container = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
    }

    private val infoView = TextView(container.context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 5f)
        setTextColor(Color.BLACK)
    }
    private val chart =
        FinanceItemLineChart(container.context).apply {
            // Chart height is fixed at dp2px(20), and its width follows the container.
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                dp2px(20)
            )
            setLineWidth(dp2px(1) / 3f)
        }
    private val footerView = TextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 7f)
        setTextColor(Color.BLACK)
        paint.isFakeBoldText = true
        layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            topMargin = dp2px(3)
        }
        gravity = Gravity.CENTER_HORIZONTAL
    }


    init {
        orientation = LinearLayout.VERTICAL
        addView(container)

        container.apply {
            setBackgroundResource(R.drawable.bg_blue_blank_rect)
            setPadding(padding, padding, padding, padding)

            addView(infoView)
            addView(chart)
        }

        addView(footerView)
    }

    @SuppressLint("SetTextI18n")
    fun bind(dupontBean: DupontBean, footer: String?) {
        val name = dupontBean.name ?: ""
        // Only the last entry of values is shown; a null or empty list gives an empty string, so
        // name "A" with unit "%" and no values shows "A" over "%".
        val value = dupontBean.values?.lastOrNull()?.let { formatLargeNumber(it) } ?: ""
        val unit = dupontBean.unit ?: ""
        infoView.text = name + "\n" + value + unit

        // With null values the chart keeps whatever data it had before.
        dupontBean.values?.run {
            chart.setDataStrs(this)
        }
        // A null footer leaves the previous footer text in place rather than clearing it.
        footer?.run {
            footerView.text = this
        }
    }


    fun setContentBGRes(resId: Int) {
        container.setBackgroundResource(resId)
    }


}
