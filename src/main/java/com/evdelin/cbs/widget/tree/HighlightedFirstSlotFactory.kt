/*
 * Each invoke builds a new DupontItemView with the shape_black_1border content background,
 * nodeWidth wide with wrapped height, placed five column steps of nodeWidth + spacingLarge across
 * and one row step below spacingSmall + cellWidth.
 */
package com.evdelin.cbs.widget.tree

import android.view.ViewGroup
import android.widget.RelativeLayout
import com.evdelin.cbs.R

internal class HighlightedFirstSlotFactory(private val layout: CBSTreeLayout) : () -> DupontItemView {
    override fun invoke(): DupontItemView {
        val itemView = DupontItemView(layout.context)
        // The four highlighted factories share this background; the other factories set no
        // content background.
        itemView.setContentBGRes(R.drawable.shape_black_1border)
        itemView.layoutParams = RelativeLayout.LayoutParams(
            layout.nodeWidth,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            // With spacingSmall 8, nodeWidth 100, spacingLarge 20, cellWidth 40 and nodeHeight 60,
            // the margins come to left 8 + 600 = 608 and top 48 + 80 = 128, so this view sits in
            // the same row as the twelfth slot but one column further right.
            leftMargin =
                layout.spacingSmall + (layout.nodeWidth + layout.spacingLarge) * 5
            topMargin =
                layout.spacingSmall + layout.cellWidth + (layout.nodeHeight + layout.spacingLarge)
        }
        return itemView
    }
}
