/*
 * Dialog base class that, once started, sets its window to four fifths of the screen width and
 * centers it horizontally, so each subclass gets the same size.
 */
package com.evdelin.cbs.base

import android.view.Gravity
import androidx.fragment.app.DialogFragment
import com.evdelin.framework.utils.ScreenUtils

/**
 * DialogFragment 基类
 *
 */
open class BaseDialogFragment : DialogFragment() {

    override fun onStart() {
        super.onStart()
        val dialogWindow = dialog?.window
        val lp = dialogWindow?.attributes
        // Division comes first and truncates: a 1080 px screen gives 1080 / 5 * 4 = 864, and 1083
        // px gives the same 864.
        lp?.width = ScreenUtils.getScreenWidth() / 5 * 4 // 宽度为屏幕的4/5
        // Assigning the attributes back to the window applies the new width; changing lp on its
        // own does not.
        dialog?.window?.attributes = lp
        dialog?.window?.setGravity(Gravity.CENTER_HORIZONTAL)
    }

}
