/*
 * Draws each radar axis label on a rounded rectangle filled with the label colour, nudging some
 * labels by labelPadding. A pass starts in a(Canvas?), which zeroes labelIndex. Each per-label
 * a(...) call during that pass increments the index and picks its offset by that 1-based position.
 */
package com.evdelin.cbs.widget.chart.radar

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import c.b.a.a.c.h
import c.b.a.a.d.i
import c.b.a.a.k.o
import c.b.a.a.l.e_2
import c.b.a.a.l.j
import com.evdelin.framework.utils.DensityUtils

class CbsRadarLabelRenderer(viewPortHandler: j, xAxis: i, chart: h) :
        o(viewPortHandler, xAxis, chart) {

    private val labelPaint = Paint()
    private val labelPadding = DensityUtils.dp2px(8)
    private var labelIndex = 0

    fun setLabelColor(color: Int) {
        labelPaint.color = color
    }

    override fun b() {
        super.b()
        // Keeps labelPaint's text size equal to this.h.b(), so getTextBounds measures the boxes at
        // that size.
        labelPaint.textSize = this.h.b()
    }

    override fun d(c: Canvas) {
        // 不绘制
    }

    override fun a(c: Canvas?) {
        labelIndex = 0
        super.a(c)
    }

    /**
     * Offsets by position: label 2 moves right by padding, label 5 left, and labels 1, 3 and 4
     * down. For example, with 8dp padding, label 3 given (x, y) is boxed and drawn at (x, y +
     * 8dp). The box spans the text bounds plus 3dp on each side, shifted down by
     * fontMetrics.bottom, and is painted before super.a so the text lands on top.
     */
    override fun a(c: Canvas?, formattedLabel: String, x: Float, y: Float, anchor: e_2?, angle: Float) {
        labelIndex++
        val corner = DensityUtils.dp2px(3).toFloat()
        val padding = labelPadding.toFloat()
        val rect = Rect()
        // Draw rect at the background of text
        labelPaint.getTextBounds(formattedLabel, 0, formattedLabel.length, rect)
        val paddingX = x + when (labelIndex) {
            2 -> padding
            5 -> -padding
            else -> 0f
        }
        val paddingY = y + when (labelIndex) {
            1, 3, 4 -> padding
            else -> 0f
        }
        c?.drawRoundRect(RectF(paddingX - rect.width() / 2 - corner, paddingY - rect.height() / 2 +
                labelPaint.fontMetrics.bottom - corner, paddingX + rect.width() / 2 + corner,
                paddingY + rect.height() / 2 + labelPaint.fontMetrics.bottom + corner),
                corner, corner, labelPaint)
        super.a(c, formattedLabel, paddingX, paddingY, anchor, angle)
    }
}
