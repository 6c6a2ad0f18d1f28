/*
 * A horizontal row of TextView tabs that splits the layout's own measured width between them.
 * setTabs copies the titles, and renderTabs rebuilds every child, giving the chosen one white text
 * on a rounded theme background and wiring each tab's click to the caller's callback. Tab sizes
 * depend on measuredWidth, which is 0 before the first layout. For that reason renderTabs also
 * registers a global layout listener that recomputes every tab's params once a width exists.
 * highlightTab restyles the existing children without rebuilding them, to move the selection after
 * setTabs.
 */
package com.evdelin.cbs.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView
import com.evdelin.cbs.R
import com.evdelin.cbs.util.setRoundBackground
import com.evdelin.framework.utils.DensityUtils

class CBSTabsLayout : LinearLayout {

    /**
     * One dp in pixels, used as the unit for the layout's padding and the tab margins.
     */
    private var spacing = DensityUtils.dpToPx(1)
    private val titles = ArrayList<String>()

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(context, attrs, defStyle) {
        val tabMargin = 3
        val tabMarginPx = DensityUtils.dpToPx(tabMargin)
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setPadding(spacing, spacing, spacing, spacing)

        setWillNotDraw(false)
        Paint().apply {
            strokeWidth = spacing.toFloat()
            color = resources.getColor(R.color.deepBlue)
            style = Paint.Style.STROKE
        }
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }

    fun setTabs(titleSet: ArrayList<String>, selected: Int, hold: (Int, String) -> Unit) {
        // An empty list returns at once and leaves the earlier tabs in place. This also keeps
        // titles.size nonzero for the division in createTabParams.
        if (titleSet.isEmpty()) return
        titles.clear()
        titles.addAll(titleSet)
        renderTabs(selected, hold)
    }

    private fun renderTabs(selected: Int, hold: (Int, String) -> Unit) {
        // Clears the old children first, so repeated calls replace the tabs rather than adding to
        // them.
        removeAllViews()
        for ((index, title) in titles.withIndex()) {
            val tabItem = TextView(context)
            tabItem.layoutParams = createTabParams(index, titles.size)
            tabItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            if (selected == index) {
                tabItem.setTextColor(tabItem.resources.getColor(R.color.white))
                tabItem.setRoundBackground(2, 1, tabItem.resources.getColor(R.color.theme), tabItem.resources.getColor(R.color.theme))
            } else {
                // In this path, unselected tabs get no background; highlightTab gives them
                // normalBg instead.
                tabItem.setTextColor(tabItem.resources.getColor(R.color.black))
            }

            tabItem.text = title
            tabItem.gravity = Gravity.CENTER
            tabItem.setOnClickListener(TabClickListener(tabItem, index, title, this, selected, hold))
            addView(tabItem)
        }
        // Each call adds a new listener, which removes itself only after it has run with a
        // measured width.
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Skips recomputing until there is a measured width; once done, stops listening (the
                // new params would otherwise lay out again without end).
                if (titles.size > 0 && measuredWidth > 0) {
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                    for (i in 0 until titles.size) {
                        val child = getChildAt(i)
                        // This assumes the children are exactly the titles.size TextViews added
                        // above, in the same order.
                        child.layoutParams = createTabParams(i, titles.size)
                    }
                    postInvalidate()
                }
            }
        })
    }

    class TabClickListener(private val view: TextView, private val index: Int, title: String, layout: CBSTabsLayout, selected: Int, private val hold: (Int, String) -> Unit) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Reports the tab's displayed text with surrounding whitespace trimmed, together with
            // its index.
            hold(index, view.text.toString().trim())
        }
    }

    /**
     * For example, with measuredWidth 300 and spacing 2, the margin is 12 and each tab but the
     * last is (300 - 12) / 3 = 96 wide. The last tab is MATCH_PARENT and fills the rest. Every tab
     * is height - 12 tall, the first gets leftMargin 4, and the last gets rightMargin 4.
     */
    private fun createTabParams(index: Int, count: Int): LayoutParams {
        val tabItemMargin = spacing * 6
        val tabItemWidth = (measuredWidth - tabItemMargin) / titles.size
        val params = LayoutParams(if (index == count - 1) ViewGroup.LayoutParams.MATCH_PARENT
        else tabItemWidth, height - tabItemMargin).apply {
            if (index == 0) leftMargin = spacing * 2
            if (index == count - 1) rightMargin = spacing * 2
        }
        return params
    }

    /**
     * Casts every child to TextView. If selected matches no child index, every tab gets the
     * unselected style.
     */
    fun highlightTab(selected: Int) {
        val count = childCount
        for (i in 0 until count) {
            val view = getChildAt(i) as TextView
            if (i == selected) {
                view.setTextColor(resources.getColor(R.color.white))
                view.setRoundBackground(2, 1, resources.getColor(R.color.theme), resources.getColor(R.color.theme))
            } else {
                view.setTextColor(resources.getColor(R.color.black))
                view.setBackgroundColor(resources.getColor(R.color.normalBg))
            }
        }
    }

}
