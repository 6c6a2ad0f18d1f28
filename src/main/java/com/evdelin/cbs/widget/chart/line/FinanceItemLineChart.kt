/*
 * Draws a small filled line chart of float values on a plain View. Each setter replaces the list,
 * rescales it through updateRange and requests a redraw. onDraw spaces the points evenly across
 * the measured width, fills down to value 0, then strokes the line on top.
 */
package com.evdelin.cbs.widget.chart.line

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.evdelin.cbs.R
import com.evdelin.cbs.app.application.CBSApplication
import com.evdelin.framework.utils.DensityUtils

class FinanceItemLineChart : View {

    constructor(context: Context) : super(context)
    constructor(context: Context, attr: AttributeSet) : super(context, attr)
    constructor(context: Context, attr: AttributeSet, defStyle: Int) : super(context, attr, defStyle)

    private val values: MutableList<Float> = ArrayList()
    private var maxValue = 0F
    private var minValue = 0F
    private var valueRange = 0F
    private var baseValue = 0F
    private val linePaint: Paint = Paint().apply {
        color = CBSApplication.getInstance().resources.getColor(R.color.yellow_chart)
        strokeWidth = DensityUtils.dp2px(2).toFloat()
        style = Paint.Style.STROKE
        isAntiAlias = true
    }
    private val fillPaint: Paint = Paint().apply {
        color = CBSApplication.getInstance().resources.getColor(R.color.yellow_chart_background)
    }

    fun setData(values: List<Float>) {
        this.values.clear()
        this.values.addAll(values)
        updateRange()
        invalidate()
    }

    fun setDataStrs(values: List<String>) {
        this.values.clear()
        values.forEach { value ->
            try {
                value?.let {
                    this.values.add(it.toFloat())
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        updateRange()
        invalidate()
    }

    /**
     * The new width applies at the next draw, since nothing here requests a redraw.
     */
    fun setLineWidth(width: Float) {
        linePaint.strokeWidth = width
    }

    private fun updateRange() {
        // An empty list keeps whatever range was stored before.
        if (values.isEmpty()) return
        val max = values.max() ?: 0F
        // The lower bound is capped at 0 so the fill baseline stays inside the range, and a fifth
        // of the span pads each end. For values 2 and 10 this gives min 0, padding 2, maxValue 12,
        // minValue -2 and valueRange 14.
        val min = if ((values.min() ?: 0F) > 0) 0F else values.min()!!
        val padding = (max - min) / 5
        maxValue = max + padding
        minValue = min - padding
        valueRange = maxValue - minValue
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (values.size <= 1) return

        // A width of 300 with 4 values puts the points 100px apart, with the last one at 300.
        val stepX = measuredWidth.toFloat() / (values.size - 1)
        val path = Path()
        val fillPath = Path()
        values.forEachIndexed { index, value ->
            if (index == 0) {
                path.moveTo(0F, toPixelY(value))
            } else {
                path.lineTo(index * stepX, toPixelY(value))
            }
        }

        fillPath.apply {
            set(path) // copy
            lineTo(measuredWidth.toFloat(), toPixelY(baseValue))
            lineTo(0F, toPixelY(baseValue))
            close()
        }
        canvas.apply {
            drawPath(fillPath, fillPaint)
            drawPath(path, linePaint)
        }
    }

    private fun toPixelY(value: Float): Float {
        if (valueRange == 0F) return measuredHeight / 2F
        // Higher values land nearer the top. With the range above and a height of 140, value 10
        // maps to y 20 and value 0 to y 120. When every value is 0, valueRange is 0 and points sit
        // at mid-height.
        return (valueRange - (value - minValue)) / valueRange * measuredHeight
    }
}
