/*
 * Each invoke builds a new DupontItemView with a bordered content background, nodeWidth wide with
 * wrapped height, placed five column steps across and lower in the same column as the other
 * highlighted first and second slots.
 */
package com.evdelin.cbs.widget.tree

import android.view.ViewGroup
import android.widget.RelativeLayout
import com.evdelin.cbs.R

internal class HighlightedThirdSlotFactory(private val layout: CBSTreeLayout) : () -> DupontItemView {
    override fun invoke(): DupontItemView {
        val itemView = DupontItemView(layout.context)
        itemView.setContentBGRes(R.drawable.shape_black_1border)
        itemView.layoutParams = RelativeLayout.LayoutParams(
            layout.nodeWidth,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            leftMargin =
                layout.spacingSmall + (layout.nodeWidth + layout.spacingLarge) * 5
            // nodeHeight / 2 is integer division, so an odd height truncates; with spacingSmall 8,
            // cellWidth 40, nodeHeight 60 and spacingLarge 20, the top margin is 48 + 380 - 30 =
            // 398.
            topMargin =
                layout.spacingSmall + layout.cellWidth + (layout.nodeHeight * 5 + layout.spacingLarge * 4) - layout.nodeHeight / 2
        }
        return itemView
    }
}
