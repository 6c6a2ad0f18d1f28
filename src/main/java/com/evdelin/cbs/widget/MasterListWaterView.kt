/*
 * Watermark view that tiles blocks of three lines across its whole area: a fixed title, the string
 * from setWaterStr, and a fixed domain. Each block is rotated 30 degrees counter-clockwise about
 * its own start point. Nothing is drawn while the string is empty, and setting it triggers a
 * redraw.
 */
package com.evdelin.cbs.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import com.evdelin.framework.utils.DensityUtils

class MasterListWaterView : View {
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    private val lineSpacing = DensityUtils.dpToPx(6)
    private val edgePadding = DensityUtils.dpToPx(19).toFloat()
    private val domain = "reports.example"

    private var offsetX = 0f
    private var offsetY = 0f
    private var maxTextWidth = 0
    private val stepGap = DensityUtils.dpToPx(40)

    private val title = "示例应用"

    private val textSize = DensityUtils.dpToPx(12).toFloat()
    private val paint = Paint().apply {
        color = Color.parseColor("#f5f5f5")
        textSize = this@MasterListWaterView.textSize
    }

    private var waterStr = ""

    fun setWaterStr(str: String) {
        waterStr = str
        invalidate()
    }

    /**
     * Advances offsetY as a side effect, which is what lets the inner loop in onDraw end. If
     * dpToPx gives 24 for 12, 12 for 6 and 80 for 40, each call moves offsetY by 36 + 36 + 80 =
     * 152.
     */
    private fun drawLines(canvas: Canvas) {
        canvas.apply {
            save()
            rotate(-30f, offsetX, offsetY)
            drawText(title, 0, title.length, offsetX, offsetY, paint)
            offsetY += textSize + lineSpacing
            drawText(waterStr, 0, waterStr.length, offsetX, offsetY, paint)
            offsetY += textSize + lineSpacing
            drawText(domain, 0, domain.length, offsetX, offsetY, paint)
            offsetY += stepGap
            restore()
        }
    }

    override fun onDraw(canvas: Canvas) {
        if (waterStr.isEmpty()) return

        measureTexts()
        offsetX = 0f
        // Columns start at x 0 and are spaced by the widest measured line plus stepGap. Rows
        // restart at edgePadding in each column, and both loops stop edgePadding short of the far
        // edges.
        while (offsetX < (measuredWidth - edgePadding)) {
            offsetY = edgePadding
            while (offsetY < (measuredHeight - edgePadding)) {
                drawLines(canvas)
            }
            offsetX += maxTextWidth + stepGap
        }
    }

    /**
     * Column width is the wider of the domain and the watermark string; the title is not measured.
     */
    private fun measureTexts() {
        val bounds = Rect()
        paint.getTextBounds(domain, 0, domain.length, bounds)
        maxTextWidth = bounds.width()
        paint.getTextBounds(waterStr, 0, waterStr.length, bounds)
        maxTextWidth = maxTextWidth.coerceAtLeast(bounds.width())
    }
}
