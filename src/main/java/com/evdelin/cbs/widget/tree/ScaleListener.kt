/*
 * Pinch-zoom handler for CBSTreeLayout: each scale event multiplies layout.scale by the detector's
 * factor and clamps it to minScale..maxScale. It then applies the scale to lineView and stretches
 * lineView's RelativeLayout margins by the same new-to-previous ratio. Events are ignored while
 * the layout is disabled.
 */
package com.evdelin.cbs.widget.tree

import android.view.ScaleGestureDetector
import android.widget.RelativeLayout

internal class ScaleListener(private val layout: CBSTreeLayout) : ScaleGestureDetector.OnScaleGestureListener {

    /**
     * Returning true lets the detector go on to deliver onScale calls for this gesture.
     */
    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        return true
    }

    override fun onScale(detector: ScaleGestureDetector): Boolean {
        if (!layout.isEnabled) return false
        val previousScale = layout.scale
        layout.scale *= detector.scaleFactor

        if (layout.scale < layout.minScale) {
            layout.scale = layout.minScale
        }
        if (layout.scale > layout.maxScale) {
            layout.scale = layout.maxScale
        }
        // Once the scale equals maxScale, even through the clamp above, the method returns false
        // before lineView's scale or margins are touched.
        if (layout.scale == layout.maxScale) {
            return false
        }

        layout.lineView.apply {
            scaleX = layout.scale
            scaleY = layout.scale
            (layoutParams as? RelativeLayout.LayoutParams)?.let { params ->
                val factor = layout.scale / previousScale
                params.leftMargin = (params.leftMargin * factor).toInt()
                params.rightMargin = (params.rightMargin * factor).toInt()
                params.topMargin = (params.topMargin * factor).toInt()
                params.bottomMargin = (params.bottomMargin * factor).toInt()
                layoutParams = params
            }
        }
        return true
    }

    override fun onScaleEnd(detector: ScaleGestureDetector) {
    }
}
