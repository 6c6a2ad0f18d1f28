/*
 * Each invoke builds a new DupontItemView, nodeWidth wide with wrapped height, placed four column
 * steps of nodeWidth + spacingLarge across and five row steps of nodeHeight + spacingLarge below
 * spacingSmall + cellWidth.
 */
package com.evdelin.cbs.widget.tree

import android.view.ViewGroup
import android.widget.RelativeLayout

internal class FourthSlotFactory(private val layout: CBSTreeLayout) : () -> DupontItemView {
    override fun invoke(): DupontItemView {
        val itemView = DupontItemView(layout.context)
        itemView.layoutParams = RelativeLayout.LayoutParams(
            layout.nodeWidth,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            leftMargin =
                layout.spacingSmall + (layout.nodeWidth + layout.spacingLarge) * 4
            // With spacingSmall 8, nodeWidth 100, spacingLarge 20, cellWidth 40 and nodeHeight 60,
            // the margins come to left 8 + 480 = 488 and top 48 + 400 = 448.
            topMargin =
                layout.spacingSmall + layout.cellWidth + (layout.nodeHeight + layout.spacingLarge) * 5
        }
        return itemView
    }
}
