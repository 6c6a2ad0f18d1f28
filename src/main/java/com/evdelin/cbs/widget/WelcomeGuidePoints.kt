/*
 * Row of page dots bound to one ViewPager at a time. bindViewPager rebuilds the dots with only the
 * first GreenColor and drops the listener from any previously bound pager. It then registers a new
 * listener whose onPageSelected recolors the dots so only the current page's dot is green.
 */
package com.evdelin.cbs.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.evdelin.cbs.R
import com.evdelin.cbs.util.setRoundBackground
import com.evdelin.framework.utils.DensityUtils

class WelcomeGuidePoints : LinearLayout {
    private var boundViewPager: ViewPager? = null
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null

    constructor(context: Context?) : super(context) {
        orientation = HORIZONTAL
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        orientation = HORIZONTAL
    }

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        orientation = HORIZONTAL
    }

    fun bindViewPager(
        viewPager: ViewPager,
        pageCount: Int? = null,
        pointSize: Int = DensityUtils.dpToPx(8),
        pointSpaceWidth: Int = DensityUtils.dpToPx(12)
    ) {
        // Clearing old dots and the old listener first means rebinding leaves one set of dots and
        // one listener; with no adapter the view then stays empty and unbound.
        removeAllViews()
        pageChangeListener?.let { boundViewPager?.removeOnPageChangeListener(it) }
        pageChangeListener = null
        boundViewPager = null
        val adapter = viewPager.adapter ?: return

        // pageCount overrides the adapter count, for a pager whose adapter reports more pages than
        // there are dots.
        val realPageCount = pageCount ?: adapter.count
        for (i in 0 until realPageCount) { // 按ViewPager中的page数量创建对应数量的pointView
            val pointView = View(context)

            val lp = LayoutParams(pointSize, pointSize)
            // Only dots after the first get a left margin, so pointSpaceWidth is the gap between
            // dots.
            lp.leftMargin = if (i == 0) 0 else pointSpaceWidth
            pointView.layoutParams = lp

            val color =
                if (i == 0) pointView.resources.getColor(R.color.GreenColor) else pointView.resources.getColor(
                    R.color.Gray3Color
                )
            pointView.setRoundBackground(
                DensityUtils.dpToPx(40),
                1,
                pointView.resources.getColor(R.color.Gray3Color),
                color
            )

            addView(pointView)
        }

        boundViewPager = viewPager
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                // The count is read again on each selection, so without pageCount it follows the
                // adapter's current count. A zero count returns early to avoid division by zero.
                if ((pageCount ?: adapter.count) == 0) {
                    return
                }

                // With pageCount 3, position 7 maps to dot 1, the second.
                highlightDot(position % (pageCount ?: adapter.count))
            }
        }.also { pageChangeListener = it })
    }

    /**
     * Repaints every child with the gray-bordered round background, filled green only at position.
     * A position with no matching child leaves all dots gray.
     */
    private fun highlightDot(position: Int) {
        val count = childCount
        for (i in 0 until count) {
            val v = getChildAt(i)
            v.setRoundBackground(
                DensityUtils.dpToPx(40),
                1,
                v.resources.getColor(R.color.Gray3Color),
                if (i == position) v.resources.getColor(R.color.GreenColor) else v.resources.getColor(
                    R.color.Gray3Color
                )
            )
        }
    }
}
