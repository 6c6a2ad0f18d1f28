/*
 * Configures a radar chart view for ability scores. The init block sets axis, web and label
 * styling once per instance, and g() installs the custom renderers after the base setup. setScores
 * then turns a FloatArray into a single blue data set and redraws, with axis labels supplied by
 * RadarLabelFormatter from getAbilityNames(). Touch dispatch is switched off, so the chart is
 * display-only.
 */
package com.evdelin.cbs.widget.chart.radar

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import c.b.a.a.c.h
import c.b.a.a.e.q
import c.b.a.a.e.s
import c.b.a.a.h.b.i
import com.evdelin.cbs.R
import com.evdelin.cbs.app.application.CBSApplication
import com.evdelin.cbs.util.getAbilityNames
import com.evdelin.framework.utils.DensityUtils

class CbsRadarChart : h {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun g() {
        // super.g() runs first so the assignments to r and a0 below replace, rather than get
        // replaced by, whatever the base setup leaves there.
        super.g()

        r = RadarChartRenderer(this, u, t).apply {
            backgroundColor = resources.getColor(R.color.gray1)
        }

        a0 = CbsRadarLabelRenderer(t, this.i, this).apply {
            setLabelColor(CBSApplication.getInstance().resources.getColor(R.color.white))
        }
    }

    /**
     * Builds one entry per score in array order, each carrying the bg_dot_light drawable, and
     * wraps them in one set labelled "Last Week" before calling setData. The yAxis fields are
     * written first so they are already in place when the new data is set.
     */
    fun setScores(scores: FloatArray) {
        yAxis.G = 110f
        yAxis.H = 0f
        val vals = ArrayList<s>()

        for (score in scores) {
            vals.add(s(score).apply {
                a(resources.getDrawable(R.drawable.bg_dot_light))
            })
        }
        val xAxisName = "Last Week"
        val set = c.b.a.a.e.r(vals, xAxisName)
        set.apply {
            g(resources.getColor(R.color.blue1))
            j(resources.getColor(R.color.blue1))
            i(77)
            f(true)
            c(DensityUtils.dp2px(1) / 2f)
            g(true)
            c(false)
            b(true)
        }
        val sets = ArrayList<i>()
        sets.add(set)
        val data = q(sets)
        data.apply {
            a(8f)
            a(false)
            b(resources.getColor(R.color.valueText))
        }
        setData(data)
        invalidate()
    }

    class RadarLabelFormatter : c.b.a.a.f.g() {

        private val labels = getAbilityNames()

        /**
         * Indexes by value.toInt() modulo the label count, so with six names a value of 7f yields
         * labels[1]; an empty list makes the modulo throw ArithmeticException.
         */
        override fun a(value: Float): String {
            return labels[value.toInt() % labels.size]
        }
    }

    /**
     * Returning false without calling super means neither this view's own touch handling nor its
     * listeners run, and the parent sees the gesture as unhandled.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean = false

    /**
     * Runs inside every constructor after the super constructor returns, so this styling is in
     * place before any setScores call.
     */
    init {
        description.a(false)
        legend.a(false)
        setWebLineWidth(1f)
        setWebLineWidthInner(1f)
        xAxis.c(0f)
        xAxis.b(0f)
        xAxis.a(Color.WHITE)
        xAxis.a(DensityUtils.dp2px(4).toFloat())
        xAxis.a(RadarLabelFormatter())
        yAxis.a(6, true)
        yAxis.a(9f)
        yAxis.e(0f)
        yAxis.d(80f)
        yAxis.a(Color.BLACK)
        yAxis.d(false)
        setWebColor(resources.getColor(R.color.gray))
        setWebColorInner(resources.getColor(R.color.gray))
    }
}
