/*
 * Shows an API error's message to the user through MessageHelper, only when show is true and the
 * message is non-empty.
 */
package com.evdelin.cbs.util

import android.text.TextUtils
import com.evdelin.framework.network.error.cbs.CbsAPIError
import com.evdelin.framework.utils.MessageHelper

object ErrorLogger {

    @JvmStatic fun logErrorMessage(show: Boolean, error: CbsAPIError?) {
        if (show && !TextUtils.isEmpty(error?.message)) {
            MessageHelper.showMessage(error?.message)
        }
    }
}
