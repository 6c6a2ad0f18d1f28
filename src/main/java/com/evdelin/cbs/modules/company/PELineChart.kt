/*
 * Shows one line of values keyed by strings. setPEData builds the line and passes it to
 * BaseLineChart through setDataRows. setupChart mirrors CompanyLineChart with the two y axes
 * swapped, turns on circle drawing when the renderer is a HighlightRenderer, and labels the x axis
 * with each point's key. g() puts a ShiftedXAxisRenderer in k0 after the base call. As in
 * CompanyLineChart, the end of a touch schedules a one-second clear of A on a private Handler, and
 * the next press cancels it.
 */
package com.evdelin.cbs.modules.company

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.util.AttributeSet
import android.view.MotionEvent
import c.a.a.f.a_2
import c.b.a.a.d.j
import c.b.a.a.e.i
import c.b.a.a.e.k
import c.b.a.a.f.g
import com.evdelin.cbs.R
import com.evdelin.cbs.widget.chart.line.BaseLineChart
import com.evdelin.cbs.widget.chart.line.HighlightRenderer
import com.evdelin.cbs.widget.chart.line.PeMarkerView
import com.evdelin.cbs.widget.chart.line.ShiftedXAxisRenderer

class PELineChart : BaseLineChart {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private val chartColors = intArrayOf(R.color.mgmt_header_bg)

    override val animateEnable: Boolean get() = true

    override val dragEnable: Boolean get() = false

    override fun getLabelCount(): Int = 2

    override fun getLineWidth(): Float = a_2.a(1).toFloat() / 2

    override fun getGridColor(): Int = context.resources.getColor(R.color.pe_grid)

    override fun getHighlightColor(): Int = context.resources.getColor(R.color.mgmt_item_fg)

    override val shadowDrawable: Drawable get() = resources.getDrawable(R.drawable.fade_red)

    override fun setupChart() {
        super.setupChart()
        (r as? HighlightRenderer)?.setDrawCircle(true)
        // The right axis gets the calls CompanyLineChart applies to its left axis. The left axis
        // gets the right-axis calls, with offset 5 from getXAxisOffset.
        val yRight = axisRight
        yRight.c(getGridColor())
        yRight.d(getGridColor())

        yRight.d(false)
        yRight.c(false)
        yRight.b(true)
        val yLeft = axisLeft
        yLeft.a(j.b_2.INSIDE_CHART)
        yLeft.a(true)
        yLeft.c(getGridColor())
        yLeft.d(getGridColor())
        yLeft.a(getLabelColor())
        yLeft.a(getXAxisOffset(), true)
        yLeft.a(a_2.a(3).toFloat())
        yLeft.d(true)
        // x labels are the map keys kept as entry data
        xAxis.a(object : g() {
            // There is only one row, so data set 0 holds the keys. x is truncated to an index (1.8
            // reads point 1), and a null or out-of-range lookup gives an empty label.
            override fun a(value: Float): String = try {
                val dataset = this@PELineChart.data?.a(0)
                (dataset as? k)?.w0()?.get(value.toInt())?.a()?.toString() ?: ""
            } catch (e: Exception) {
                ""
            }
        })
        setMarker(PeMarkerView(context, R.layout.marker_pe_chart, this))
    }

    override fun getLabelColor(): Int = context.resources.getColor(R.color.mgmt_item_fg)

    fun getXAxisOffset(): Int = 5

    /**
     * super.g() runs first, so the ShiftedXAxisRenderer assigned to k0 afterwards is the one kept.
     */
    override fun g() {
        super.g()
        k0 = ShiftedXAxisRenderer(t, i_3, i0)
    }

    override val chartColor: IntArray get() = chartColors

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            // drop the highlight a second after the touch ends
            handler.postDelayed({
                A = null
                invalidate()
            }, 1000)
        } else if (event.action == MotionEvent.ACTION_DOWN) {
            // As in CompanyLineChart, a new press stops parents from intercepting and cancels the
            // pending one-second clear.
            requestDisallowInterceptTouchEvent(true)
            handler.removeCallbacksAndMessages(null)
        }
        return super.onTouchEvent(event)
    }

    private val handler = Handler()

    fun setPEData(peValues: Map<String, String>) {
        // Keys in the map's iteration order become x = 0, 1, 2 and so on. Entries A to 12.5 and B
        // to 13 give (0, 12.5, A) and (1, 13, B). A null value becomes 0, and a value that toFloat
        // cannot parse throws out of this method.
        val lineData = peValues.keys.mapIndexed { index, s ->
            i(index.toFloat(), peValues[s]?.toFloat() ?: 0f, s)
        }
        setDataRows(listOf(lineData))
    }
}
