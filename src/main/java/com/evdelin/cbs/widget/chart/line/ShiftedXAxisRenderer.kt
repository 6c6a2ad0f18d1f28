/*
 * Nudges X axis labels in the left half of the screen 16dp to the right before the superclass
 * draws them.
 */
package com.evdelin.cbs.widget.chart.line

import android.graphics.Canvas
import c.b.a.a.d.i
import c.b.a.a.k.m
import c.b.a.a.l.e_2
import c.b.a.a.l.g
import c.b.a.a.l.j
import com.evdelin.framework.utils.DensityUtils

/**
 * 这个类就是用来 偏移 X 轴文字的
 */
class ShiftedXAxisRenderer(
    viewPortHandler: j?,
    xAxis: i?,
    transformer: g?
) : m(viewPortHandler, xAxis, transformer) {

    override fun a(
        c: Canvas?,
        label: String?,
        x: Float,
        y: Float,
        anchor: e_2?,
        angleDegrees: Float
    ) {
        // On a 1080px-wide screen, a label at x 200 is drawn at 200 plus 16dp, while one at x 600
        // is unchanged. The test uses screen width, not chart width.
        super.a(c, label,
            if(x > DensityUtils.getScreenWidth() / 2) x else x + DensityUtils.dp2px(16),
            y, anchor, angleDegrees)
    }

}
