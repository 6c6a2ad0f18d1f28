/*
 * Marker view that shows the date and PE of a highlighted entry and keeps itself inside
 * lineChart's bounds. The a(e, highlight) override fills both text views before calling the
 * superclass. The drawing override flips the marker to the left of the point near the right edge,
 * and pins it to the bottom when it would run past.
 */
package com.evdelin.cbs.widget.chart.line

import android.content.Context
import android.graphics.Canvas
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import c.b.a.a.d.h
import c.b.a.a.e.i
import c.b.a.a.g.c_2
import c.b.a.a.l.e_2
import com.evdelin.cbs.R
import com.evdelin.cbs.modules.company.PELineChart
import com.evdelin.framework.utils.DensityUtils

class PeMarkerView(
    context: Context?,
    layoutResource: Int,
    private val lineChart: PELineChart
) : h(context, layoutResource) {

    private val dateText: TextView = findViewById(R.id.tv_date)
    private val peText: TextView = findViewById(R.id.tv_pe)

    override fun a(e: i?, highlight: c_2?) {
        // A null entry leaves the previous texts showing.
        e?.let {
            dateText.text = e.a().toString()
            peText.text = "PE: ${e.c()}"
        }
        super.a(e, highlight)
    }

    override fun getOffset(): e_2 {
        return e_2.a(DensityUtils.dp2px(3).toFloat(), 0F)
    }

    override fun a(canvas: Canvas, posX: Float, posY: Float) {
        val offset = a(posX, posY)

        val width = width
        val height = height

        var x = posX + offset.c_4

        // flip the marker to the left of the point when it would overflow the chart
        if (posX + offset.c_4 + width > lineChart.width) {
            (getChildAt(0) as? LinearLayout)?.apply {
                gravity = Gravity.RIGHT
            }

            // For example, chart width 1000, marker width 200, posX 850 and offset 9 give 1059,
            // which is over 1000. So x becomes 641, keeping the same 9px gap on the left side.
            x = posX - width - offset.c_4
        } else {
            (getChildAt(0) as? LinearLayout)?.apply {
                gravity = Gravity.LEFT
            }
        }

        val translateId = canvas.save()
        // translate to the correct position and draw
        canvas.translate(x, if (posY + offset.d + height > lineChart.height) {
            (lineChart.height - height).toFloat()
        } else {
            posY
        })
        draw(canvas)
        canvas.restoreToCount(translateId)
    }

}
