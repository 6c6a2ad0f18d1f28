/*
 * Each invoke builds a new DupontItemView, nodeWidth wide with wrapped height, placed four column
 * steps across and three row steps plus one nodeHeight less one spacingLarge below spacingSmall +
 * cellWidth.
 */
package com.evdelin.cbs.widget.tree

import android.view.ViewGroup
import android.widget.RelativeLayout

internal class ThirdSlotFactory(private val layout: CBSTreeLayout) : () -> DupontItemView {
    override fun invoke(): DupontItemView {
        val itemView = DupontItemView(layout.context)
        itemView.layoutParams = RelativeLayout.LayoutParams(
            layout.nodeWidth,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            leftMargin =
                layout.spacingSmall + (layout.nodeWidth + layout.spacingLarge) * 4
            // With spacingSmall 8, nodeWidth 100, spacingLarge 20, cellWidth 40 and nodeHeight 60,
            // the margins come to left 488 and top 48 + (240 + 60 - 20) = 328, one row step below
            // the second slot.
            topMargin =
                layout.spacingSmall + layout.cellWidth + ((layout.nodeHeight + layout.spacingLarge) * 3 + layout.nodeHeight - layout.spacingLarge)
        }
        return itemView
    }
}
