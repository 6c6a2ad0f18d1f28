/*
 * Draws straight or curved strokes inside a RelativeLayout: setLineData stores point lists, and
 * onDraw builds one Path per list, picks the segment type from its size and strokes it with one
 * shared thin paint.
 */
package com.evdelin.cbs.widget.tree

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.widget.RelativeLayout
import com.evdelin.cbs.R
import com.evdelin.framework.utils.DensityUtils.dp2px

/**
 * 曲线图
 */
class CurveLineView(context: Context) : RelativeLayout(context) {

    private val paint = Paint()
    private val lines = ArrayList<ArrayList<Point>>()

    init {
        // ViewGroups skip onDraw unless this is cleared.
        setWillNotDraw(false)

        paint.apply {
            // The width is a third of dp2px(1), so if that returns 3, the stroke is 1f pixel.
            strokeWidth = dp2px(1) / 3f
            style = Paint.Style.STROKE
            color = context.resources.getColor(R.color.default_line)
            isAntiAlias = true
        }
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        lines.forEach {
            Path().apply {
                moveTo(it[0].x.toFloat(), it[0].y.toFloat())
                // Size 2 gives a line, 3 a quadratic with point 1 as control, and 4 a cubic with
                // points 1 and 2 as controls; other sizes add no segment.
                if (it.size == 2) {
                    lineTo(it[1].x.toFloat(), it[1].y.toFloat())
                } else if (it.size == 3) {
                    quadTo(
                        it[1].x.toFloat(), it[1].y.toFloat(),
                        it[2].x.toFloat(), it[2].y.toFloat()
                    )
                } else if (it.size == 4) {
                    cubicTo(
                        it[1].x.toFloat(), it[1].y.toFloat(),
                        it[2].x.toFloat(), it[2].y.toFloat(),
                        it[3].x.toFloat(), it[3].y.toFloat()
                    )
                }
                canvas.drawPath(this, paint)
            }
        }
    }

    fun setLineData(pointsList: ArrayList<ArrayList<Point>>) {
        lines.clear()
        lines.addAll(pointsList)
    }
}
