/*
 * Base class that gives line charts a shared look. setupChart disables scaling and dragging and
 * styles the X axis from the subclass's grid, label and count hooks. setDataRows turns each row of
 * entries into one styled series. The g override runs super.g(), puts a HighlightRenderer built
 * from this, u and t into r, and only then calls setupChart.
 */
package com.evdelin.cbs.widget.chart.line

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import c.b.a.a.c.e_2
import c.b.a.a.e.i
import c.b.a.a.e.j
import c.b.a.a.e.k
import com.evdelin.framework.utils.DensityUtils

abstract class BaseLineChart : e_2 {

    constructor(context: Context) : super(context)

    constructor(context: Context, attr: AttributeSet) : super(context, attr)

    constructor(context: Context, attr: AttributeSet, defStyle: Int) : super(context, attr, defStyle)

    private fun getXAxisOffset() = DensityUtils.dp2px(3).toFloat()

    open fun setupChart() {
        setScaleXEnabled(false)
        setScaleYEnabled(false)
        I = false
        setDragEnabled(false)
        legend.a(false)
        description.a(false)
        val axis = xAxis
        axis.a(c.b.a.a.d.i.a_2.BOTTOM)
        axis.c(false)
        axis.c(getGridColor())
        axis.d(getGridColor())
        axis.a(getLabelColor())
        axis.a(getXAxisOffset())
        axis.d(true)
        axis.a(getLabelCount(), true)
        if (animateEnable) {
            a(1000)
        }
    }

    open fun setDataRows(dataRows: List<List<i>>) {
        val sets = mutableListOf<c.b.a.a.h.b.e_2>()
        dataRows.forEachIndexed { index, row ->
            sets.add(k(row, "lineData ").apply {
                b(false)
                a(false)
                // Colors cycle by row index: with three colors, row 4 uses chartColor[1].
                // chartColor must not be empty when any rows are given, or the modulo throws
                // ArithmeticException.
                g(resources.getColor(chartColor[index % chartColor.size]))
                // Only the sixth row (index 5) is drawn thicker, so a width of 2 becomes 3.
                c(if (index == 5) getLineWidth() * 1.5F else getLineWidth())
                g(false)
                if (shadowDrawable == null) {
                    f(false)
                } else {
                    f(true)
                    a(shadowDrawable)
                }
                h(getHighlightColor())
            })
        }
        setData(j(sets))

        // Maximum and minimum are both 8, so the visible window always spans exactly 8 X units.
        if (dragEnable) {
            setVisibleXRangeMaximum(8f)
            setVisibleXRangeMinimum(8f)
        }
        setScaleEnabled(false)
        invalidate()
    }

    abstract fun getGridColor(): Int
    abstract fun getLabelColor(): Int
    abstract fun getHighlightColor(): Int
    abstract fun getLabelCount(): Int
    abstract fun getLineWidth(): Float

    override fun getViewPortHandler(): c.b.a.a.l.j {
        return t
    }

    /**
     * The cast expects the chart's data to be a j, which is the type setDataRows passes to
     * setData.
     */
    override fun getLineData(): j {
        return b as j
    }

    abstract val chartColor: IntArray
    abstract val dragEnable: Boolean
    abstract val animateEnable: Boolean
    open val shadowDrawable: Drawable?
        get() = null

    override fun g() {
        super.g()
        r = HighlightRenderer(this, u, t)
        setupChart()
    }

}
