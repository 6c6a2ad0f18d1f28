/*
 * Web view built on AmberWebView that returns false from dispatchTouchEvent without calling super,
 * so neither it nor its page receives touches; the event is left to its parent.
 */
package com.evdelin.cbs.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.evdelin.framework.browser.widget.AmberWebView

class NoTouchWebView : AmberWebView {
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return false
    }
}
