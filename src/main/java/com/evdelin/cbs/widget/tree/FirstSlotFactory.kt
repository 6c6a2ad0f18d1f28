/*
 * Each invoke builds a new DupontItemView, nodeWidth wide with wrapped height, at the left edge
 * (spacingSmall only) and three node heights plus four spacingLarge gaps below spacingSmall +
 * cellWidth.
 */
package com.evdelin.cbs.widget.tree

import android.view.ViewGroup
import android.widget.RelativeLayout

internal class FirstSlotFactory(private val layout: CBSTreeLayout) : () -> DupontItemView {
    override fun invoke(): DupontItemView {
        val itemView = DupontItemView(layout.context)
        itemView.layoutParams = RelativeLayout.LayoutParams(
            layout.nodeWidth,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            leftMargin = layout.spacingSmall
            // With spacingSmall 8, cellWidth 40, nodeHeight 60 and spacingLarge 20, the top margin
            // comes to 48 + 260 = 308.
            topMargin =
                layout.spacingSmall + layout.cellWidth + (layout.nodeHeight * 3 + layout.spacingLarge * 4)
        }
        return itemView
    }
}
