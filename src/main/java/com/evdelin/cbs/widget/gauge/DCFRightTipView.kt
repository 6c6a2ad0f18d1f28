/*
 * Draws a tooltip bubble with a left-pointing arrow whose tip tracks a vertical fraction of the
 * view's height, holding a bold price line above a red ratio line. setPriceInfo stores the texts
 * and inverts the fraction into progress. onDraw then sizes the bubble from the measured text and
 * clamps the arrow and bubble inside the view. It traces one path that serves for both the
 * shadowed fill and the thin border.
 */
package com.evdelin.cbs.widget.gauge

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import com.evdelin.cbs.R
import com.evdelin.framework.utils.ColorUtils
import com.evdelin.framework.utils.DensityUtils
import kotlin.math.max

class DCFRightTipView : View {

    private val pricePaint = Paint().apply {
        textSize = DensityUtils.dp2px(12).toFloat()
        color = resources.getColor(R.color.black)
        isAntiAlias = true
    }
    private val backgroundPaint: Paint = Paint().apply {
        color = ColorUtils.to(R.color.shallowBlack)
        setShadowLayer(DensityUtils.dp2px(6).toFloat(), 0f, 0f, Color.parseColor("#16000000"))
    }
    private val borderPaint: Paint = Paint().apply {
        color = ColorUtils.to(R.color.divider)
        style = Paint.Style.STROKE
        strokeWidth = DensityUtils.dp2px(1) / 5f
    }
    private var priceText: CharSequence = ""
    private var ratioText: CharSequence = ""
    /**
     * Fraction of measuredHeight where the arrow tip sits; setPriceInfo stores 1 - percentage, so
     * percentage 1 means the top and 0 the bottom.
     */
    private var progress = 0f
    private val arrowHeight: Float = DensityUtils.dp2px(4).toFloat()
    private val arrowWidth: Float = DensityUtils.dp2px(5).toFloat()
    private val horizontalPadding: Float = DensityUtils.dp2px(12).toFloat()
    private val lineSpacing: Float = DensityUtils.dp2px(8).toFloat()
    private val cornerRadius: Float = DensityUtils.dp2px(3).toFloat()
    private val verticalMargin = DensityUtils.dp2px(3).toFloat()

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs,
            defStyleAttr)

    fun setPriceInfo(priceStr: CharSequence, ratioStr: CharSequence, percentage: Float) {
        priceText = priceStr
        ratioText = ratioStr
        progress = 1 - percentage
        invalidate()
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val textOriginRect = Rect()
        pricePaint.getTextBounds(priceText.toString(), 0, priceText.length, textOriginRect)
        val difRect = Rect()
        pricePaint.getTextBounds(ratioText.toString(), 0, ratioText.length, difRect)
        // Clamped to [arrowHeight, measuredHeight - arrowHeight] so the whole arrow, which spans
        // arrowY ± arrowHeight, stays inside the view.
        var arrowY = measuredHeight * progress
        if (arrowY < arrowHeight) arrowY = arrowHeight
        else if (arrowY > measuredHeight - arrowHeight) arrowY = measuredHeight - arrowHeight.toFloat()
        val textWidth = max(textOriginRect.width(), difRect.width()).toFloat()
        // Both lines are sized with the price text's height. For example, a 10px text height with
        // 12px padding and 8px spacing gives 10*2 + 24 + 8 = 52px.
        val backgroundHeight = textOriginRect.height() * 2 + 2 * horizontalPadding + lineSpacing
        val backgroundWidth = textWidth + 2 * horizontalPadding + arrowWidth
        // Centres the bubble on the arrow, then pins it verticalMargin away from any edge it would
        // cross. For example, with height 100, arrowY 90, bubble 52 and margin 3, the top check
        // passes (64 - 3 >= 0), but 90 + 26 + 3 > 100, so backgroundY becomes 100 - 52 - 3 = 45.
        var backgroundY = arrowY - backgroundHeight / 2
        if (backgroundY - verticalMargin < 0) {
            backgroundY = verticalMargin
        } else if (arrowY + backgroundHeight / 2 + verticalMargin > measuredHeight) {
            backgroundY = measuredHeight - backgroundHeight - verticalMargin
        }
        // background paint
        val path = Path()
        // Traces the outline clockwise from the top-left corner: top edge, rounded right corners,
        // bottom edge, then up the left edge at x = arrowWidth with a detour out to the tip at (0,
        // arrowY).
        path.moveTo(arrowWidth + cornerRadius, backgroundY)
        path.lineTo(backgroundWidth - cornerRadius, backgroundY)
        path.quadTo(backgroundWidth, backgroundY, backgroundWidth,
                backgroundY + cornerRadius)
        path.lineTo(backgroundWidth, backgroundY + backgroundHeight - cornerRadius)
        path.quadTo(backgroundWidth, backgroundY + backgroundHeight, backgroundWidth - cornerRadius,
                backgroundY + backgroundHeight)
        path.lineTo(arrowWidth + cornerRadius, backgroundY + backgroundHeight)
        path.quadTo(arrowWidth, backgroundY + backgroundHeight, arrowWidth,
                backgroundY + backgroundHeight - cornerRadius)
        path.lineTo(arrowWidth, arrowY + arrowHeight)
        path.lineTo(0f, arrowY)
        path.lineTo(arrowWidth, arrowY - arrowHeight)
        path.lineTo(arrowWidth, backgroundY + cornerRadius)
        path.quadTo(arrowWidth, backgroundY, arrowWidth + cornerRadius, backgroundY)
        path.close()
        // The same path is filled first, which casts the shadow layer, then stroked in the divider
        // colour so the border sits over the fill.
        canvas.drawPath(path, backgroundPaint)
        canvas.drawPath(path, borderPaint)
        // text paint
        pricePaint.isFakeBoldText = true
        pricePaint.color = resources.getColor(R.color.black)
        canvas.drawText(priceText.toString(), arrowWidth + horizontalPadding,
                backgroundY + horizontalPadding + textOriginRect.height(), pricePaint)
        pricePaint.isFakeBoldText = false
        pricePaint.color = resources.getColor(R.color.red2)
        canvas.drawText(ratioText.toString(), arrowWidth + horizontalPadding,
                backgroundY + horizontalPadding + lineSpacing + 2 * textOriginRect.height(),
                pricePaint)
    }
}
