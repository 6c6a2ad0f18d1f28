/*
 * A web view based on AmberWebView that appends a version marker to its default user agent string
 * when it is created, whichever constructor is used.
 */
package com.evdelin.cbs.widget

import android.content.Context
import android.util.AttributeSet
import com.evdelin.framework.browser.widget.AmberWebView

class CBSWebView : AmberWebView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    init {
        settings.userAgentString = settings.userAgentString + ";version:2.6.5"
    }
}
