/*
 * Draws a white rounded bubble with a downward pointer, holding a price line above a ratio line
 * and pinned to the bottom of the view. setData stores the two texts and a fraction of the width
 * where the pointer should sit, then invalidates. onDraw measures both texts, places the pointer
 * tip at that fraction clamped inward by arrowHalfWidth, sizes the bubble to the wider text plus
 * padding, and slides the bubble sideways to stay inside the view. The outline is traced as a
 * single path, which is filled, stroked and then written into.
 */
package com.evdelin.cbs.widget.gauge

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.view.View
import com.evdelin.cbs.R
import com.evdelin.framework.utils.ColorUtils
import com.evdelin.framework.utils.DensityUtils
import kotlin.math.max

class PriceBubbleView : View {
    private var priceText: CharSequence = ""
    private var ratioText: CharSequence = ""
    private var ratio = 0f

    private val textPaint = Paint().apply {
        textSize = DensityUtils.dp(12).toFloat()
        color = resources.getColor(R.color.colorPrimary)
        isAntiAlias = true
    }
    private val bubblePaint = Paint().apply {
        color = ColorUtils.getColor(R.color.white)
        setShadowLayer(
            DensityUtils.dp(6).toFloat(),
            0f,
            0f,
            Color.parseColor("#16000000")
        )
    }
    private val borderPaint = Paint().apply {
        color = ColorUtils.getColor(R.color.gray_88)
        style = Paint.Style.STROKE
        // A fifth of a dp gives a hairline border around the filled bubble.
        strokeWidth = DensityUtils.dp(1) / 5f
    }
    private val arrowHalfWidth = DensityUtils.dp(5).toFloat()
    /**
     * Gap between the bubble's bottom edge and the view's bottom; the pointer tip reaches down
     * through it to measuredHeight.
     */
    private val bottomInset = DensityUtils.dp(4).toFloat()
    private val textPadding = DensityUtils.dp(12).toFloat()
    private val lineGap = DensityUtils.dp(4).toFloat()
    private val cornerRadius = DensityUtils.dp(3).toFloat()

    constructor(context: Context?) : super(context)

    fun setData(priceStr: CharSequence, ratioStr: CharSequence, ratio: Float) {
        priceText = priceStr
        ratioText = ratioStr
        this.ratio = ratio
        invalidate()
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // bg
        val priceTextBounds = Rect().apply {
            textPaint.getTextBounds(priceText.toString(), 0, priceText.length, this)
        }
        val ratioTextBounds = Rect().apply {
            textPaint.getTextBounds(ratioText.toString(), 0, ratioText.length, this)
        }
        // Pointer tip x; clamping keeps the pointer's base inside the view, so ratio 0 gives
        // arrowHalfWidth rather than 0.
        val arrowCenter = when {
            measuredWidth * ratio < arrowHalfWidth -> arrowHalfWidth
            measuredWidth * ratio > measuredWidth - arrowHalfWidth -> measuredWidth - arrowHalfWidth
            else -> measuredWidth * ratio
        }
        // The bubble centres on the pointer but is shifted, not shrunk, at the edges: with width
        // 300, arrowCenter 270 and bgWidth 100, bgLeft starts at 220, its right edge would be 320,
        // so bgLeft becomes 200 while the pointer stays at 270.
        val bgWidth = max(priceTextBounds.width(), ratioTextBounds.width()) + 2 * textPadding
        var bgLeft = arrowCenter - bgWidth / 2
        if (bgLeft < 0f) bgLeft = 0f
        else if (arrowCenter + bgWidth / 2 > measuredWidth) bgLeft = measuredWidth - bgWidth
        // Measured up from the view's bottom: two ratio-text heights, top and bottom padding, the
        // line gap and the bottom inset; a view too short for that pins the top at 0.
        var bgTop =
            measuredHeight - 2 * ratioTextBounds.height() - 2 * textPadding - bottomInset - lineGap
        if (bgTop < 0) bgTop = 0f
        val bgRight = bgLeft + bgWidth
        val cubicPath = Path()
        // Traces clockwise from the top-left, rounding each corner with quadTo using the corner
        // point as control; the top-right and bottom-right curves span 2 * cornerRadius
        // horizontally but only cornerRadius vertically.
        cubicPath.moveTo(bgLeft + cornerRadius, bgTop)
        cubicPath.lineTo(bgRight - 2 * cornerRadius, bgTop)
        cubicPath.quadTo(bgRight, bgTop, bgRight, bgTop + cornerRadius)
        cubicPath.lineTo(bgRight, measuredHeight - bottomInset - cornerRadius)
        cubicPath.quadTo(
            bgRight,
            measuredHeight - bottomInset,
            bgRight - 2 * cornerRadius,
            measuredHeight - bottomInset
        )
        // Pointer: a base 2 * arrowHalfWidth wide on the bubble's bottom edge, with its tip at the
        // very bottom of the view.
        cubicPath.lineTo(arrowCenter + arrowHalfWidth, measuredHeight - bottomInset)
        cubicPath.lineTo(arrowCenter, measuredHeight.toFloat())
        cubicPath.lineTo(arrowCenter - arrowHalfWidth, measuredHeight - bottomInset)
        cubicPath.lineTo(bgLeft + cornerRadius, measuredHeight - bottomInset)
        // Ends at dp(4) plus cornerRadius above the bottom, the same point bottomInset gives,
        // since both are 4 dp.
        cubicPath.quadTo(
            bgLeft,
            measuredHeight - bottomInset,
            bgLeft,
            measuredHeight - DensityUtils.dp(4) - cornerRadius
        )
        cubicPath.lineTo(bgLeft, bgTop + cornerRadius)
        cubicPath.quadTo(bgLeft, bgTop, bgLeft + cornerRadius, bgTop)
        cubicPath.close()
        // Filled first so the shadowed white body sits under the hairline border.
        canvas.drawPath(cubicPath, bubblePaint)
        canvas.drawPath(cubicPath, borderPaint)

        // price
        canvas.drawText(
            priceText.toString(),
            bgLeft + textPadding,
            bgTop + textPadding + priceTextBounds.height(),
            textPaint
        )

        // Both lines start textPadding in from bgLeft; the ratio baseline lies a line gap plus one
        // more price-text height below the price baseline, which itself sits one price-text height
        // below the padded top.
        canvas.drawText(
            ratioText.toString(),
            bgLeft + textPadding,
            bgTop + textPadding + lineGap + 2 * priceTextBounds.height(),
            textPaint
        )
    }
}
