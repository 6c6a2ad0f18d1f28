/*
 * Renderer whose a override draws a vertical highlight line at x between a_5.i() and a_5.e(). The
 * line uses paint d, with color, stroke width and path effect taken from set. When drawCircle is
 * set, it also draws a white dot with a theme-colored outline at (x, y).
 */
package com.evdelin.cbs.widget.chart.line

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import c.b.a.a.a.a_2
import c.b.a.a.h.a.d_2
import c.b.a.a.k.g
import c.b.a.a.l.j
import com.evdelin.cbs.R
import com.evdelin.framework.utils.ColorUtils
import com.evdelin.framework.utils.DensityUtils

class HighlightRenderer(
    chart: d_2?,
    animator: a_2?,
    viewPortHandler: j?
) : g(chart, animator, viewPortHandler) {

    /**
     * Defaults to false, and BaseLineChart constructs this renderer without changing it.
     */
    private var drawCircle: Boolean = false

    init {
        a().strokeCap = Paint.Cap.ROUND
    }

    fun setDrawCircle(drawCircle: Boolean) {
        this.drawCircle = drawCircle
    }

    override fun a(canvas: Canvas, x: Float, y: Float, set: c.b.a.a.h.b.g<*>) {
        // draw highlighted lines (if enabled)
        d.color = set.x()
        d.strokeWidth = set.z()
        d.pathEffect = set.y()

        canvas.drawLine(x, a_5.i(), x, a_5.e(), d)

        if (drawCircle) {
            val paint = Paint().apply {
                strokeWidth = DensityUtils.dp2px(2).toFloat()
                isAntiAlias = true
                color = Color.WHITE
                style = Paint.Style.FILL
            }
            val radius = DensityUtils.dp2px(3).toFloat()
            // The 45dp corner radius far exceeds the rect's 3dp half-size, so the rounded square
            // renders as a circle of radius 3dp.
            val roundness = DensityUtils.dp2px(45).toFloat()
            val rect = RectF(x - radius, y - radius, x + radius, y + radius)
            canvas.drawRoundRect(rect, roundness, roundness, paint)

            // The same paint is reused for both passes. Its 2dp stroke width has no effect on the
            // fill pass and only applies to this outline.
            paint.apply {
                color = ColorUtils.getColor(R.color.theme_color)
                style = Paint.Style.STROKE
            }
            canvas.drawRoundRect(rect, roundness, roundness, paint)
        }

    }
}
