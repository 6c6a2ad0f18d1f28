/*
 * Shows a company's price history as six line rows that share one x index. setStaveLineData turns
 * a CompanyLineDataBean into rows and passes them to BaseLineChart through setDataRows. setupChart
 * and the overridden getters set the axes, marker, colors and x-axis formatter. Only the last row
 * carries the date string, so the formatter reads labels from data set 5. onTouchEvent and a
 * private Handler work together: lifting or cancelling a touch schedules A to be cleared, and the
 * next press cancels that clear.
 */
package com.evdelin.cbs.modules.company

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.MotionEvent
import c.a.a.f.a_2
import c.b.a.a.d.j
import c.b.a.a.e.i
import c.b.a.a.e.k
import c.b.a.a.f.g
import com.evdelin.cbs.R
import com.evdelin.cbs.api.model.CompanyLineDataBean
import com.evdelin.cbs.util.DateFormatter
import com.evdelin.cbs.util.getChartColors
import com.evdelin.cbs.widget.chart.line.BaseLineChart
import com.evdelin.cbs.widget.chart.line.SdMarkerView

class CompanyLineChart : BaseLineChart {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Read once at construction and returned by chartColor on every access, so all callers get
     * this same array.
     */
    private val chartColors = getChartColors()

    override val animateEnable: Boolean get() = true

    override val dragEnable: Boolean get() = false

    override fun getLabelCount(): Int = 7

    /**
     * The Int from a_2.a(1) is converted to Float before halving, so an odd result keeps its
     * fraction: 3 gives 1.5, not 1.
     */
    override fun getLineWidth(): Float = a_2.a(1).toFloat() / 2

    override fun getGridColor(): Int = context.resources.getColor(R.color.chart_grid)

    override fun getHighlightColor(): Int = context.resources.getColor(R.color.mgmt_header_bg)

    /**
     * The base setup runs first, so the axis, marker and formatter calls below come after it.
     */
    override fun setupChart() {
        super.setupChart()
        val yLeft = axisLeft
        yLeft.c(getGridColor())
        yLeft.d(getGridColor())

        yLeft.d(false)
        yLeft.c(false)
        yLeft.b(true)
        val yRight = axisRight
        yRight.a(j.b_2.INSIDE_CHART)
        yRight.a(true)
        yRight.c(getGridColor())
        yRight.d(getGridColor())
        yRight.a(getLabelColor())
        yRight.a(this.getXAxisOffset(), true)
        yRight.a(a_2.a(3).toFloat())
        yRight.d(true)
        setMarker(SdMarkerView(context, R.layout.marker_line_chart, this))

        // x labels are the dates kept as entry data on the price row
        xAxis.a(object : g() {
            // An x value is truncated to a row index (2.9 reads point 2). That point's data string
            // is read as seconds and multiplied by 1000 for DateFormatter, so 60 becomes 60000.
            // Any failure, such as a non-numeric string or an index past the end, gives an empty
            // label.
            override fun a(value: Float): String = try {
                val dataset = this@CompanyLineChart.data?.a(5)
                val dateTime = (dataset as? k)?.w0()?.get(value.toInt())?.a()?.toString()?.toLong()
                DateFormatter.formatYearMonth((dateTime ?: 0) * 1000)
            } catch (e: Exception) {
                ""
            }
        })
    }

    override fun getLabelColor(): Int = context.resources.getColor(R.color.chart_label)

    fun getXAxisOffset(): Int = 6

    override val chartColor: IntArray get() = chartColors

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Lifting or cancelling a touch schedules the clear. A new press removes every pending
        // callback on handler, so touching again within the second keeps the current highlight.
        if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            // drop the highlight a second after the touch ends
            handler.postDelayed({
                A = null
                invalidate()
            }, 1000)
        } else if (event.action == MotionEvent.ACTION_DOWN) {
            // Asks parent views not to intercept the rest of this gesture.
            requestDisallowInterceptTouchEvent(true)
            handler.removeCallbacksAndMessages(null)
        }
        return super.onTouchEvent(event)
    }

    /**
     * Declared after onTouchEvent but created with the other properties during construction. It
     * uses the Looper of the thread that constructs the view.
     */
    private val handler = Handler()

    fun setStaveLineData(lineData: CompanyLineDataBean) {
        // When dates is null, the method returns before building rows and the chart is left
        // unchanged.
        val dates = lineData.dates ?: return
        // rows: +2 std, +1 std, trend, -1 std, -2 std, price (with the date as entry data)
        val dataSets = mutableListOf<MutableList<i>>()
        // Creates six empty rows, indexed 0 to 5 in the order given by the comment above.
        for (i in 1..6) dataSets.add(mutableListOf())
        try {
            // Each row gets one point per date at x = index. A null series gives 0 at every x.
            dates.forEachIndexed { index, l ->
                dataSets[0].add(i(index.toFloat(), lineData.plus2StdPrices?.get(index) ?: 0f))
                dataSets[1].add(i(index.toFloat(), lineData.plus1StdPrices?.get(index) ?: 0f))
                dataSets[2].add(i(index.toFloat(), lineData.trPrices?.get(index) ?: 0f))
                dataSets[3].add(i(index.toFloat(), lineData.minus1StdPrices?.get(index) ?: 0f))
                dataSets[4].add(i(index.toFloat(), lineData.minus2StdPrices?.get(index) ?: 0f))
                // Only this row stores the date string, and the x formatter in setupChart reads it
                // back.
                dataSets[5].add(i(index.toFloat(), lineData.prices?.get(index) ?: 0f, l.toString()))
            }
        } catch (e: IndexOutOfBoundsException) {
            // If any non-null series is shorter than dates, get throws and the method returns
            // without calling setDataRows, so the previous data stays in place.
            return
        }
        setDataRows(dataSets)
    }
}
