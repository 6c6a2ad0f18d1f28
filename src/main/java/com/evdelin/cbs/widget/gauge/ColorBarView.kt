/*
 * Draws a horizontal gauge bar centred vertically in the view and split into sixths of the width,
 * with one triangle above and one below the bar marking two positions and a rounded knob marking a
 * third. Callers pass all three positions as fractions of the width through setRatios, which
 * stores them and schedules a redraw. onDraw then paints the segments, the arrows and the knob in
 * that order, so each layer covers the one before. The bar's vertical position comes from
 * onSizeChanged, and the segment colors are resolved lazily on the first draw.
 */
package com.evdelin.cbs.widget.gauge

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import com.evdelin.cbs.R
import com.evdelin.framework.utils.DensityUtils

class ColorBarView : View {
    /**
     * Knob position as a fraction of the width; it is not clamped, so 0 places the knob's left
     * edge knobSize / 2 left of the view's left edge.
     */
    private var ratio = 0f

    /**
     * Fractions of the width for the upper and lower arrows; drawArrows clamps the resulting x
     * values near both edges.
     */
    private var upperRatio = 0f
    private var lowerRatio = 0f

    /**
     * Y of the bar's top edge, set in onSizeChanged; it stays 0 until the first size change.
     */
    private var barTop = 0
    private val barPaint: Paint = Paint().apply {
        isAntiAlias = true
    }
    /**
     * The shadow layer applies to both the fill and the white stroke drawn with this paint.
     */
    private val knobPaint: Paint = Paint().apply {
        isAntiAlias = true
        strokeWidth = DensityUtils.dp(2).toFloat()
        style = Paint.Style.FILL
        setShadowLayer(DensityUtils.dp(6).toFloat(), 0f, 0f, Color.parseColor("#16000000"))
    }
    private val arrowPaint: Paint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
    }
    private val barHeight = DensityUtils.dp(8)
    private val knobSize = DensityUtils.dp(14).toFloat()
    private val arrowWidth = DensityUtils.dp(6)
    private val arrowHeight = DensityUtils.dp(4)
    /**
     * Resolved on first access during onDraw; drawArrows reads indices 1 and 4, so the list needs
     * at least five entries.
     */
    private val colors by lazy(ReversedColorsInitializer(this))

    /**
     * Only a Context constructor is declared, so instances are built in code rather than inflated
     * from layout XML.
     */
    constructor(context: Context?) : super(context)

    private fun drawKnob(canvas: Canvas) {
        // Far larger than half the knob size, so the rounded rect is fully rounded.
        val cornerRadius = DensityUtils.dp(45).toFloat()

        // Centres a knobSize square on measuredWidth * ratio and vertically on the bar: with
        // barHeight 24 px and knobSize 42 px, top sits 9 px above barTop.
        val left = measuredWidth * ratio - knobSize / 2
        val top = barTop - (knobSize - barHeight) / 2
        val right = left + knobSize
        val bottom = top + knobSize
        val rectF = RectF(left, top, right, bottom)

        knobPaint.color = resources.getColor(R.color.gauge_level_4)
        knobPaint.style = Paint.Style.FILL
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, knobPaint)

        // The white stroke comes after the fill so the ring sits on top of the colored body.
        knobPaint.color = Color.WHITE
        knobPaint.style = Paint.Style.STROKE
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, knobPaint)
    }

    private fun drawStartSegment(canvas: Canvas) {
        // Rounds all corners of the first sixth, then the rectangle below repaints its right half
        // square, so only the bar's left end looks rounded.
        canvas.drawRoundRect(
            RectF(
                0f,
                barTop.toFloat(),
                measuredWidth / 6f,
                barTop + barHeight.toFloat()
            ),
            DensityUtils.dp(45).toFloat(),
            DensityUtils.dp(45).toFloat(),
            barPaint
        )
        canvas.drawRect(
            Rect(
                measuredWidth / 6 / 2,
                barTop,
                measuredWidth / 6,
                barTop + barHeight
            ),
            barPaint
        )
    }

    private fun drawEndSegment(canvas: Canvas) {
        // Mirrors drawStartSegment: the last sixth is rounded and its left half squared off by the
        // following rectangle, leaving only the right end rounded.
        canvas.drawRoundRect(
            RectF(
                5 * measuredWidth / 6f,
                barTop.toFloat(),
                measuredWidth.toFloat(),
                barTop + barHeight.toFloat()
            ),
            DensityUtils.dp(45).toFloat(),
            DensityUtils.dp(45).toFloat(),
            barPaint
        )
        canvas.drawRect(
            Rect(
                5 * measuredWidth / 6,
                barTop,
                5 * measuredWidth / 6 + measuredWidth / 6 / 2,
                barTop + barHeight
            ),
            barPaint
        )
    }

    private fun drawArrows(canvas: Canvas) {
        // upper
        arrowPaint.color = colors[4]
        // Clamps the upper arrow's centre so its base stays between arrowWidth / 2 and
        // measuredWidth - arrowWidth / 2; these halves use integer division.
        var x = measuredWidth * upperRatio
        if (x < arrowWidth / 2) x = arrowWidth / 2f
        else if (x > measuredWidth - arrowWidth / 2) x = measuredWidth - arrowWidth / 2f
        // Top edge of a downward-pointing triangle whose tip ends 2 dp above the bar.
        val y = (barTop - arrowHeight).toFloat() - DensityUtils.dp(2)
        val upperPath = Path()
        upperPath.moveTo(x - arrowWidth / 2, y)
        upperPath.lineTo(x + arrowWidth / 2, y)
        upperPath.lineTo(x, y + arrowHeight)
        upperPath.close()
        canvas.drawPath(upperPath, arrowPaint)

        // lower
        arrowPaint.color = colors[1]
        // Here x is the lower triangle's left corner, not its centre: with width 600, lowerRatio
        // 0.5 and arrowWidth 18 px, x is 291 and the tip lands at 300. The same bounds as the
        // upper arrow are applied to this left corner.
        x = measuredWidth * lowerRatio - arrowWidth / 2
        if (x < arrowWidth / 2) x = arrowWidth / 2f
        else if (x > measuredWidth - arrowWidth / 2) x = measuredWidth - arrowWidth / 2f
        val lowerPath = Path()
        // The tip sits 2 dp below the bar, with the base arrowHeight further down, so the triangle
        // points up at the bar.
        lowerPath.moveTo(x + arrowWidth / 2, (barTop + barHeight + DensityUtils.dp(2)).toFloat())
        lowerPath.lineTo(x + arrowWidth, (barTop + barHeight + arrowHeight + DensityUtils.dp(2)).toFloat())
        lowerPath.lineTo(x, (barTop + barHeight + arrowHeight + DensityUtils.dp(2)).toFloat())
        lowerPath.close()
        canvas.drawPath(lowerPath, arrowPaint)
    }

    private fun drawSegments(canvas: Canvas) {
        // Color i fills measuredWidth * i / 6 to measuredWidth * (i + 1) / 6; multiplying before
        // dividing keeps integer truncation to the last step.
        colors.forEachIndexed { index, color ->
            barPaint.color = color
            if (index == 0) {
                drawStartSegment(canvas)
            } else {
                canvas.drawRect(
                    Rect(
                        measuredWidth * index / 6,
                        barTop,
                        measuredWidth * (index + 1) / 6,
                        barTop + barHeight
                    ),
                    barPaint
                )
            }
            // After the last color, the final sixth is redrawn in colors[0] with a rounded right
            // end, covering what was painted there.
            if (index == colors.lastIndex) {
                barPaint.color = colors[0]
                drawEndSegment(canvas)
            }
        }
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        // Order matters: segments first, then arrows, then the knob so it overlaps the bar.
        super.onDraw(canvas)
        drawSegments(canvas)
        drawArrows(canvas)
        drawKnob(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Centres the bar vertically using the measured height rather than h.
        barTop = measuredHeight / 2 - barHeight / 2
    }

    /**
     * Stores all three fractions together and schedules a single redraw.
     */
    fun setRatios(ratio: Float, upperRatio: Float, lowerRatio: Float) {
        this.ratio = ratio
        this.upperRatio = upperRatio
        this.lowerRatio = lowerRatio
        invalidate()
    }
}
