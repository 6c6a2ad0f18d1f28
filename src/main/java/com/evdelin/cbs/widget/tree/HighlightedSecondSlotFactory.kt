/*
 * Each invoke builds a new DupontItemView with a bordered content background, nodeWidth wide with
 * wrapped height, placed five column steps across and three node heights plus four spacingLarge
 * gaps below spacingSmall + cellWidth.
 */
package com.evdelin.cbs.widget.tree

import android.view.ViewGroup
import android.widget.RelativeLayout
import com.evdelin.cbs.R

internal class HighlightedSecondSlotFactory(private val layout: CBSTreeLayout) : () -> DupontItemView {
    override fun invoke(): DupontItemView {
        val itemView = DupontItemView(layout.context)
        itemView.setContentBGRes(R.drawable.shape_black_1border)
        itemView.layoutParams = RelativeLayout.LayoutParams(
            layout.nodeWidth,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            // With the sample sizes (8, 100, 20, 40, 60), the margins come to left 608 and top
            // 308, directly below the highlighted first slot, which sits at top 128.
            leftMargin =
                layout.spacingSmall + (layout.nodeWidth + layout.spacingLarge) * 5
            topMargin =
                layout.spacingSmall + layout.cellWidth + (layout.nodeHeight * 3 + layout.spacingLarge * 4)
        }
        return itemView
    }
}
