/*
 * Each invoke builds a new DupontItemView, nodeWidth wide with wrapped height, placed one column
 * step right of spacingSmall and three node heights plus four spacingLarge gaps below spacingSmall
 * + cellWidth.
 */
package com.evdelin.cbs.widget.tree

import android.view.ViewGroup
import android.widget.RelativeLayout

internal class FifthSlotFactory(private val layout: CBSTreeLayout) : () -> DupontItemView {
    override fun invoke(): DupontItemView {
        val itemView = DupontItemView(layout.context)
        itemView.layoutParams = RelativeLayout.LayoutParams(
            layout.nodeWidth,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            leftMargin =
                layout.spacingSmall + layout.nodeWidth + layout.spacingLarge
            // The vertical offset is three row steps plus one extra spacingLarge; with the sample
            // sizes (8, 100, 20, 40, 60) it gives left 128 and top 48 + 260 = 308.
            topMargin =
                layout.spacingSmall + layout.cellWidth + (layout.nodeHeight * 3 + layout.spacingLarge * 4)
        }
        return itemView
    }
}
