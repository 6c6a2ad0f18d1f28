/*
 * Each invoke builds a new DupontItemView, nodeWidth wide with wrapped height, placed four column
 * steps across and two row steps plus one nodeHeight less one spacingLarge below spacingSmall +
 * cellWidth.
 */
package com.evdelin.cbs.widget.tree

import android.view.ViewGroup
import android.widget.RelativeLayout

internal class SecondSlotFactory(private val layout: CBSTreeLayout) : () -> DupontItemView {
    override fun invoke(): DupontItemView {
        val itemView = DupontItemView(layout.context)
        itemView.layoutParams = RelativeLayout.LayoutParams(
            layout.nodeWidth,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            leftMargin =
                layout.spacingSmall + (layout.nodeWidth + layout.spacingLarge) * 4
            // With spacingSmall 8, nodeWidth 100, spacingLarge 20, cellWidth 40 and nodeHeight 60,
            // the margins come to left 488 and top 48 + (160 + 60 - 20) = 248.
            topMargin =
                layout.spacingSmall + layout.cellWidth + ((layout.nodeHeight + layout.spacingLarge) * 2 + layout.nodeHeight - layout.spacingLarge)
        }
        return itemView
    }
}
