/*
 * Shows a fixed screen built in code: a full-size background image with an inflated content layout
 * placed 293dp from the top, attached in onCreate. Launcher.start opens it with no extras.
 */
package com.evdelin.cbs.modules.company.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.evdelin.cbs.R
import com.evdelin.cbs.base.BaseCbsActivity
import com.evdelin.framework.utils.DensityUtils

class FinanceReportInvalidActivity : BaseCbsActivity() {

    private fun createLayout(): View {
        val layout = RelativeLayout(this)

        val backgroundIv = ImageView(layout.context)
        backgroundIv.setImageResource(R.drawable.activity_finance_report_invalid_bg)
        backgroundIv.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)

        // The background is added first so that the content layout, added next, draws on top of it
        // in the RelativeLayout.
        layout.addView(backgroundIv)

        val contentLayout = View.inflate(layout.context, R.layout.finance_report_invalid_content, null)
        val contentLayoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        contentLayoutParams.topMargin = DensityUtils.dp(293)
        contentLayout.layoutParams = contentLayoutParams

        layout.addView(contentLayout)

        return layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout is rebuilt from scratch each time onCreate runs.
        attachContentView(createLayout())
    }

    companion object Launcher {
        fun start(context: Context) {
            val intent = Intent(context, FinanceReportInvalidActivity::class.java)
            context.startActivity(intent)
        }
    }
}
