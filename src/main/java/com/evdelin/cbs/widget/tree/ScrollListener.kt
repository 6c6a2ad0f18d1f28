/*
 * Drag handler that pans lineView by shifting its RelativeLayout margins by each scroll delta, and
 * does nothing while CBSTreeLayout is disabled.
 */
package com.evdelin.cbs.widget.tree

import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.RelativeLayout

internal class ScrollListener(private val layout: CBSTreeLayout) : GestureDetector.SimpleOnGestureListener() {

    override fun onScroll(
        e1: MotionEvent,
        e2: MotionEvent,
        distanceX: Float,
        distanceY: Float
    ): Boolean {
        if (!layout.isEnabled) return false
        layout.lineView.apply {
            (layoutParams as? RelativeLayout.LayoutParams)?.let { params ->
                params.leftMargin -= distanceX.toInt()
                params.rightMargin += distanceX.toInt()
                params.topMargin -= distanceY.toInt()
                params.bottomMargin += distanceY.toInt()
                layoutParams = params
            }
        }
        return true
    }
}
