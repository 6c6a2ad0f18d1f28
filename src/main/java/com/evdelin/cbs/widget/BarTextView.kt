/*
 * Text view that, after drawing its text, paints a 3dp-wide bar in the BarColor resource down its
 * left edge, spanning the measured height. It has only the context constructor, so it is created
 * from code.
 */
package com.evdelin.cbs.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.widget.TextView
import com.evdelin.cbs.R
import com.evdelin.framework.utils.DensityUtils

class BarTextView : TextView {
    constructor(context: Context?) : super(context)

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        canvas?.let {
            val yangsheRectF = RectF(0f, 0f, DensityUtils.dpToPx(3).toFloat(), measuredHeight.toFloat())
            val paint = Paint()
            paint.color = resources.getColor(R.color.BarColor)
            it.drawRect(yangsheRectF, paint)
        }
    }
}
