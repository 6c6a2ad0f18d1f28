/*
 * Shows the about screen by setting the activity_about layout and the more_about string as its
 * title through BaseCbsActivity helpers.
 */
package com.evdelin.cbs.modules.more.activity

import android.os.Bundle
import com.evdelin.cbs.R
import com.evdelin.cbs.base.BaseCbsActivity
import com.evdelin.framework.utils.ColorUtils

class AboutActivity : BaseCbsActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentLayout(R.layout.activity_about)
        setTitle(ColorUtils.getString(R.string.more_about))
    }

    companion object
}
