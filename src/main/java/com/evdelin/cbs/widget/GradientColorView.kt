/*
 * Draws a vertical bar, stroked with a gradient from light blue through the middle stops to white,
 * and a round marker on the bar whose height follows a 0 to 1 position. onSizeChanged builds the
 * shader and sets the bar's thickness from the current size. onDraw clamps the position and places
 * the marker, and setPos stores a new position and requests a redraw. The view's width sets both
 * the bar thickness and the marker's diameter.
 */
package com.evdelin.cbs.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import com.evdelin.cbs.R

class GradientColorView : View {

    private var position: Float = 0f
    private val linePaint: Paint
    private val gradientColors = intArrayOf(resources.getColor(R.color.lightBlue),
            resources.getColor(R.color.between),
            resources.getColor(R.color.lightRed),
            resources.getColor(R.color.white))
    private val dotPaint: Paint

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    init {
        linePaint = Paint().apply {
            strokeCap = Paint.Cap.ROUND
            isAntiAlias = true
            // will assign a shader after layout complete.
        }
        dotPaint = Paint().apply {
            strokeCap = Paint.Cap.ROUND
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // draw line as background
        canvas.drawLine(measuredWidth / 2f, measuredWidth / 2f, measuredWidth / 2f, measuredHeight - measuredWidth / 2f,
                linePaint
        )
        // Clamps the stored position into 0 to 1, so values outside that range pin the marker to
        // an end of the bar.
        val mPos: Float = position.let {
            when {
                position > 1.0f -> {
                    1.0f
                }
                position < 0.0f -> {
                    0.0f
                }
                else -> position
            }
        }

        // Position 1 is at the top and 0 at the bottom, with half the width kept clear at each
        // end. For example, with width 20 and height 220, position 1 gives y 10, position 0 gives
        // 210, and 0.5 gives 110. The Int division drops odd remainders.
        val realY: Float = (measuredHeight - measuredWidth)*(1-mPos) + (measuredWidth/2)

        // Draws a full-width white dot, then a half-width dot in the last gradient color on top of
        // it. Round caps render each point as a circle whose diameter is the stroke width.
        dotPaint.apply {
            strokeWidth = measuredWidth.toFloat()
            color = Color.WHITE
        }
        canvas.drawPoint(measuredWidth / 2f, realY, dotPaint)
        dotPaint.apply {
            strokeWidth = measuredWidth / 2f
            color = gradientColors[3]
        }
        canvas.drawPoint(measuredWidth / 2f, realY, dotPaint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // With no positions given, the four colors are evenly spaced from the top edge to the
        // bottom edge. Because the gradient spans the whole height, the repeat mode does not show
        // inside the bar.
        val shader = LinearGradient(measuredWidth / 2f, 0f, measuredWidth / 2f, measuredHeight.toFloat(),
                gradientColors, null, Shader.TileMode.REPEAT)
        linePaint.shader = shader
        linePaint.strokeWidth = measuredWidth.toFloat()
    }

    /**
     * Stores the value unclamped; the clamping happens on each draw.
     */
    fun setPos(position: Float) {
        this.position = position
        invalidate()
    }
}
