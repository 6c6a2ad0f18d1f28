/*
 * Draws RecyclerView dividers as solid one-color rectangles. getItemOffsets reserves dividerSize
 * pixels after every item: below it for VERTICAL, to its right otherwise. onDraw then paints a
 * rectangle into each attached child's gap. Only the two factory methods create instances, and
 * each fixes the orientation; bounds and paint are built once and reused on every draw.
 */
package com.evdelin.cbs.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The constructor is private, so orientation only ever holds the HORIZONTAL or VERTICAL value
 * passed in by a factory method.
 */
class DividerItemDecoration private constructor(
    context: Context,
    private val orientation: Int,
    color: Int,
    size: Int
) : RecyclerView.ItemDecoration() {

    companion object FACTORY {

        private val HORIZONTAL = 0
        private var VERTICAL = 1

        fun createHorizontal(context: Context, color: Int, size: Int): DividerItemDecoration {
            return DividerItemDecoration(context, HORIZONTAL, color, size)
        }

        fun createVertical(context: Context, color: Int, size: Int): DividerItemDecoration {
            return DividerItemDecoration(context, VERTICAL, color, size)
        }
    }

    private val bounds: Rect = Rect(0, 0, 0, 0)
    private val paint: Paint = Paint()
    /**
     * This 1px fallback stays when size is zero or negative, so a size of -4 still gives a 1px
     * divider.
     */
    private var dividerSize = 1

    init {
        if (size > 0)
            dividerSize = size
        paint.color = color
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // Every item gets the gap, including the last one, so a divider also follows the final
        // item.
        if (orientation == VERTICAL) {
            outRect.set(0, 0, 0, dividerSize)
        } else {
            outRect.set(0, 0, dividerSize, 0)

        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(canvas, parent, state)
        if (orientation == VERTICAL) {
            drawHorizontalDivider(canvas, parent)
        } else {
            drawVerticalDivider(canvas, parent)
        }
    }

    /**
     * The strip starts just past each child's right margin and runs from paddingTop to height
     * minus paddingBottom. For example, right 300, rightMargin 8 and dividerSize 2 give a strip
     * from x 308 to 310.
     */
    private fun drawVerticalDivider(canvas: Canvas, parent: RecyclerView) {
        val top = parent.paddingTop
        val bottom = parent.height - parent.paddingBottom

        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            val left = child.right + params.rightMargin
            val right = left + dividerSize
            bounds.set(left, top, right, bottom)
            canvas.drawRect(bounds, paint)
        }
    }

    private fun drawHorizontalDivider(canvas: Canvas, parent: RecyclerView) {
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            val top = child.bottom + params.bottomMargin
            val bottom = top + dividerSize
            bounds.set(left, top, right, bottom)
            canvas.drawRect(bounds, paint)
        }
    }

}
