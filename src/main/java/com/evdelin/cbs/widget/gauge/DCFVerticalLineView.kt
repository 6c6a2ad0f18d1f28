/*
 * Draws a thin vertical strip split into sixths of the view's height, with a round marker at a
 * height chosen by setPos. onSizeChanged centres the strip horizontally via lineX. onDraw paints
 * the segments first and the marker second, so the marker stays on top.
 */
package com.evdelin.cbs.widget.gauge

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.evdelin.cbs.R
import com.evdelin.framework.utils.DensityUtils

class DCFVerticalLineView : View {

    /**
     * Lazy, so the colour resources are read on first use; the strip shows these colours top to
     * bottom, followed by a repeat of the first one.
     */
    private val colors by lazy {
        intArrayOf(
                resources.getColor(R.color.divider),
                resources.getColor(R.color.blue1),
                resources.getColor(R.color.blue3),
                resources.getColor(R.color.blue5),
                resources.getColor(R.color.shallowBlue1)
        )
    }
    private val segmentPaint = Paint().apply {
        isAntiAlias = true
    }
    private val markerPaint = Paint().apply {
        strokeWidth = DensityUtils.dp2px(2).toFloat()
        isAntiAlias = true
        style = Paint.Style.FILL
    }
    private val segmentWidth = DensityUtils.dp2px(2)
    private val markerSize = DensityUtils.dp2px(9).toFloat()
    private var lineX = 0
    private var progress = 0f

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr)

    private fun drawMarker(canvas: Canvas) {
        val radius = DensityUtils.dp2px(45).toFloat()
        // A markerSize square centred horizontally on the strip and vertically on measuredHeight *
        // progress; the 45dp radius exceeds half the 9dp side, so it renders as a circle.
        val rect = RectF(lineX - (markerSize - segmentWidth) / 2, measuredHeight * progress - markerSize / 2,
                lineX - (markerSize - segmentWidth) / 2 + markerSize, measuredHeight * progress + markerSize / 2)
        markerPaint.color = resources.getColor(R.color.blue2)
        markerPaint.style = Paint.Style.FILL
        canvas.drawRoundRect(rect, radius, radius, markerPaint)
        // The second pass strokes the same shape in white, using the 2dp stroke width as an
        // outline over the blue2 fill.
        markerPaint.color = Color.WHITE
        markerPaint.style = Paint.Style.STROKE
        canvas.drawRoundRect(rect, radius, radius, markerPaint)
    }

    private fun drawSegments(canvas: Canvas) {
        colors.forEachIndexed { index, color ->
            segmentPaint.color = color
            // Integer division puts edges at measuredHeight * index / 6; for a height of 100, the
            // five colour segments end at 16, 33, 50, 66 and 83.
            canvas.drawRect(Rect(lineX, measuredHeight * index / 6, lineX + segmentWidth,
                    measuredHeight * (index + 1) / 6), segmentPaint)
            // Five colours cover only five of the six slots, so after the last one the sixth slot
            // (83 to 100 in the example) is painted with colors[0].
            if (index == colors.lastIndex) {
                segmentPaint.color = colors[0]
                canvas.drawRect(Rect(lineX, measuredHeight * (index + 1) / 6, lineX + segmentWidth,
                        measuredHeight * (index + 2) / 6), segmentPaint)
            }
        }
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawSegments(canvas)
        drawMarker(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Left edge that centres the segmentWidth-wide strip; drawSegments and drawMarker both
        // read it, so it stays 0 until a size is assigned.
        lineX = measuredWidth / 2 - segmentWidth / 2
    }

    fun setPos(percentage: Float) {
        // Inverted, so percentage 1 places the marker centre at the top edge and 0 at the bottom
        // edge.
        progress = 1 - percentage
        invalidate()
    }
}
