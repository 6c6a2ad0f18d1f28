/*
 * On ACTION_DOWN, copies the touched view's tag onto CBSTreeLayout, and always returns false so
 * the touch is not consumed.
 */
package com.evdelin.cbs.widget.tree

import android.view.MotionEvent
import android.view.View

internal class TouchTagListener(private val layout: CBSTreeLayout) : View.OnTouchListener {
    override fun onTouch(view: View, e: MotionEvent): Boolean {
        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                layout.tag = view.tag
            }
        }
        return false
    }
}
