/*
 * EditText that moves a collapsed cursor out of a topic token whenever it lands inside one.
 */
package com.evdelin.cbs.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

class TopicEditText : AppCompatEditText {
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    // Keeps the cursor from landing inside a "$...(...)$" topic token.
    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        // Takes the last '$' before the cursor and the first at or after it. In "a$x(1)$b" with
        // the cursor at 4, that span is "$x(1)$", so the cursor moves to 7. The call re-enters
        // here, finds no later '$' and stops.
        if (selStart == selEnd) {
            val str = text.toString()
            val nextDollarIndex = str.indexOf('$', selStart)
            if (nextDollarIndex == -1) return

            var frontDollarIndex = -1
            for (i in 0 until selStart) {
                if (str[i] == '$') frontDollarIndex = i
            }
            if (frontDollarIndex != -1) {
                val queryStr = str.substring(frontDollarIndex, nextDollarIndex + 1)
                if (queryStr.contains('(') && queryStr.contains(')')) {
                    setSelection(nextDollarIndex + 1)
                }
            }
        }
    }
}
