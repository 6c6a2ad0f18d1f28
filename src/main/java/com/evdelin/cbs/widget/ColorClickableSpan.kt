/*
 * Clickable text span drawn in one fixed color without underline; subclasses still supply onClick.
 */
package com.evdelin.cbs.widget

import android.text.TextPaint
import android.text.style.ClickableSpan

abstract class ColorClickableSpan(private val color: Int) : ClickableSpan() {
    override fun updateDrawState(ds: TextPaint) {
        ds.color = color
        ds.isUnderlineText = false
    }
}
