/*
 * Returns, on each invoke, a fresh array of the view's colours in the vertical strip's order
 * reversed after the leading divider: divider, shallowBlue1, blue5, blue3, blue1.
 */
package com.evdelin.cbs.widget.gauge

import com.evdelin.cbs.R

internal class ReversedColorsInitializer(private val view: ColorBarView) : () -> IntArray {

    override fun invoke(): IntArray =
            intArrayOf(
                    view.resources.getColor(R.color.divider),
                    view.resources.getColor(R.color.shallowBlue1),
                    view.resources.getColor(R.color.blue5),
                    view.resources.getColor(R.color.blue3),
                    view.resources.getColor(R.color.blue1))

}
