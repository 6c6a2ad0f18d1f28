/*
 * Each invoke builds a new DupontItemView, nodeWidth wide with wrapped height, placed two column
 * steps of nodeWidth + spacingLarge across and three node heights plus four spacingLarge gaps
 * below spacingSmall + cellWidth.
 */
package com.evdelin.cbs.widget.tree

import android.view.ViewGroup
import android.widget.RelativeLayout

internal class SixthSlotFactory(private val layout: CBSTreeLayout) : () -> DupontItemView {
    override fun invoke(): DupontItemView {
        val itemView = DupontItemView(layout.context)
        itemView.layoutParams = RelativeLayout.LayoutParams(
            layout.nodeWidth,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            leftMargin =
                layout.spacingSmall + (layout.nodeWidth + layout.spacingLarge) * 2
            // With spacingSmall 8, nodeWidth 100, spacingLarge 20, cellWidth 40 and nodeHeight 60,
            // the margins come to left 8 + 240 = 248 and top 308.
            topMargin =
                layout.spacingSmall + layout.cellWidth + (layout.nodeHeight * 3 + layout.spacingLarge * 4)
        }
        return itemView
    }
}
