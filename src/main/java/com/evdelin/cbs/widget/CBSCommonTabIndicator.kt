/*
 * Shows a horizontal row of text tabs, each a vertical container holding a TextView above a short
 * underline view. setTabs rebuilds every child from the titles, attaches a click listener to each
 * and marks the first tab as selected. A click restyles the tabs through updateSelection and then
 * reports the index to the caller's lambda. Selection is kept only in each child's styling (text
 * colour, fake bold, underline visibility); no selected index is stored.
 */
package com.evdelin.cbs.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.evdelin.cbs.R
import com.evdelin.framework.utils.DensityUtils

class CBSCommonTabIndicator: LinearLayout {
    /**
     * Every constructor sets horizontal orientation itself, so the row lays out the same whichever
     * one inflation uses.
     */
    constructor(context: Context) : super(context) {
        orientation = HORIZONTAL
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        orientation = HORIZONTAL
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        orientation = HORIZONTAL
    }

    /**
     * Calling this again discards the old tabs. It also resets the highlight to index 0 without
     * invoking hold.
     */
    fun setTabs(titles: List<String>,
                padding: Int,
                hold: (Int)->Unit){
        removeAllViews()

        for ((index, text) in titles.withIndex()){
            // padding becomes the left margin of every tab except the first. For example, three
            // titles with padding 20 give margins 0, 20 and 20.
            val tabView = createTabView(text, if (index == 0) 0 else padding)
            tabView.setOnClickListener(TabClickListener(index, this@CBSCommonTabIndicator, padding, hold))
            addView(tabView)
        }
        // Only the visual state is set here; hold is not called for the initial selection.
        updateSelection(0)
    }

    private fun createTabView(text: String, margin: Int): View {
        val container = LinearLayout(context)
        container.orientation = LinearLayout.VERTICAL
        val containerLp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        containerLp.leftMargin = margin
        container.layoutParams = containerLp

        val textView = TextView(context)
        val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        textView.layoutParams = lp
        textView.setPadding(0, DensityUtils.dp2px(3), 0, 0)
        textView.setText(text)
        textView.setTextColor(textView.getResources().getColor(R.color.tab_text_color))
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        textView.setSingleLine()

        container.addView(textView)

        val line = View(context)
        // The underline is 16dp by 2dp, centred under the text, and starts INVISIBLE so that only
        // styleTab reveals it.
        val lp2 = LinearLayout.LayoutParams(DensityUtils.dp2px(16), DensityUtils.dp2px(2))
        lp2.gravity = Gravity.CENTER_HORIZONTAL
        lp2.topMargin = DensityUtils.dp2px(3)
        line.layoutParams = lp2
        line.background = line.resources.getDrawable(R.drawable.y_now_tab_indicator)
        line.visibility = View.INVISIBLE
        container.addView(line)

        return container
    }

    private fun updateSelection(newSelection: Int) {
        // Restyles every child on each change: the matching index is highlighted and all the
        // others are reset.
        for (lop in 0..childCount) {
            styleTab(lop == newSelection, lop)
        }
    }

    private fun styleTab(selected: Boolean, index: Int) {
        // Relies on the layout built by createTabView, with the TextView at child 0 and the
        // underline at child 1. Children that are not LinearLayouts are skipped by the safe cast.
        val tabView = getChildAt(index) as? LinearLayout
        tabView?.let{
            val textView = tabView.getChildAt(0) as? TextView
            textView?.let{
                textView.setTextColor(textView.context.resources.getColor(if (selected) R.color.colorPrimary else R.color.tab_text_color))
                textView.paint.isFakeBoldText = selected
            }
            val line = tabView.getChildAt(1)
            line.visibility = if (selected) View.VISIBLE else View.INVISIBLE
        }

    }

    /**
     * Keeps a reference to the indicator so that it can call the private updateSelection from the
     * click.
     */
    private class TabClickListener(val position: Int,
                                   val indicator: CBSCommonTabIndicator,
                                  val padding: Int,
                                  val selectionListener: (Int)->Unit): View.OnClickListener {
        override fun onClick(view: View?) {
            // Restyling happens before the callback, so the highlight has already moved when
            // selectionListener runs.
            indicator.updateSelection(position)
            selectionListener(position)
        }
    }
}
