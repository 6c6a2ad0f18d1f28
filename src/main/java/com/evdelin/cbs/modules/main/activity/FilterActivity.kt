/*
 * Reads the page name from the intent, with filter as the default, sets the title for that page,
 * and shows a FlutterPageView given the page plus the optional code and name extras. The
 * companion's two launchers differ only in which page they request.
 */
package com.evdelin.cbs.modules.main.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import cbs.stub.flutter.FlutterPageView
import com.evdelin.cbs.base.BaseCbsActivity

/**
 * Host of the embedded Flutter pages: 行情 (up_downs), 筛选器 (filter) and 公司PK (company_pk).
 */
class FilterActivity : BaseCbsActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Any page other than up_downs or company_pk gets the 筛选器 title, but is still passed on to
        // the Flutter view as given.
        val page = intent.getStringExtra("page") ?: "filter"
        setTitle(when (page) {
            "up_downs" -> "行情"
            "company_pk" -> "公司PK"
            else -> "筛选器"
        })
        setContentLayout(FlutterPageView(this, page, intent.getStringExtra("code"), intent.getStringExtra("name")))
    }

    companion object launcher {
        /** 行情 */
        fun open(context: Context) {
            context.startActivity(Intent(context, FilterActivity::class.java).putExtra("page", "up_downs"))
        }

        /** 筛选器, or 公司PK when a company is given. */
        fun start(context: Context, code: String? = null, name: String? = null) {
            // A null code picks filter and any code picks company_pk. Both code and name go into
            // the intent even when null.
            context.startActivity(Intent(context, FilterActivity::class.java)
                    .putExtra("page", if (code == null) "filter" else "company_pk")
                    .putExtra("code", code)
                    .putExtra("name", name))
        }
    }
}
