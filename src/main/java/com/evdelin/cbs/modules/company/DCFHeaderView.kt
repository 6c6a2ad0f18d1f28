/*
 * Stacks four children vertically: a PriceBubbleView, a row of price labels, a ColorBarView and a
 * row of ratio labels. Callers fill the two label rows through setPrices and setRatios. They reach
 * the bubble and the bar through the public dcfTipView and dcfLineView.
 */
package com.evdelin.cbs.modules.company

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import c.a.a.f.a_2
import com.evdelin.cbs.R
import com.evdelin.cbs.widget.gauge.ColorBarView
import com.evdelin.cbs.widget.gauge.PriceBubbleView

class DCFHeaderView : LinearLayout {
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Lazy, so it is first created when init adds it.
     */
    private val llPrices by lazy {
        LinearLayout(context).apply {
            layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            orientation = LinearLayout.HORIZONTAL
        }
    }
    private val llRatios by lazy {
        LinearLayout(context).apply {
            layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            orientation = LinearLayout.HORIZONTAL
        }
    }

    val dcfTipView by lazy {
        PriceBubbleView(context).apply {
            layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, a_2.a(80))
        }
    }

    /**
     * Not lazy. Properties and init run in declaration order, so this view is built before init
     * adds it.
     */
    val dcfLineView = ColorBarView(context).apply {
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, a_2.a(34))
    }

    init {
        orientation = LinearLayout.VERTICAL
        // The add order sets the top-to-bottom order.
        addView(dcfTipView)
        addView(llPrices)
        addView(dcfLineView)
        addView(llRatios)
    }

    private fun createLabel(s: String): TextView = TextView(context).apply {
        // Zero width with weight 1 splits the row evenly: a header plus four values gives each
        // label one fifth of the width.
        layoutParams = LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            weight = 1f
        }
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
        setTextColor(resources.getColor(R.color.mgmt_item_fg))
        text = s
    }

    /**
     * Clears the row first, so each call replaces the earlier labels. An empty list leaves only
     * the fixed leading label.
     */
    fun setPrices(prices: List<String>) {
        llPrices.removeAllViews()
        llPrices.addView(createLabel("价格"))
        prices.forEach {
            llPrices.addView(createLabel(it))
        }
    }

    /**
     * Follows the same rules as setPrices, but fills the bottom row under the color bar.
     */
    fun setRatios(ratios: List<String>) {
        llRatios.removeAllViews()
        llRatios.addView(createLabel("成长率"))
        ratios.forEach {
            llRatios.addView(createLabel(it))
        }
    }
}
