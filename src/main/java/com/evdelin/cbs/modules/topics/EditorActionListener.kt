/*
 * Consumes editor actions only when the action id is IME_NULL, the id reported for an Enter key
 * press, and leaves every other action unhandled.
 */
package com.evdelin.cbs.modules.topics

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

internal object EditorActionListener : TextView.OnEditorActionListener {
    override fun onEditorAction(textView: TextView?, actionId: Int, event: KeyEvent?): Boolean =
            actionId == EditorInfo.IME_NULL
}
