/*
 * Shows a formula's intro HTML in a WebView, titled with its human_name, both read from the
 * FormularBean passed under EXTRA_BEAN.
 */
package com.evdelin.cbs.modules.master

import android.os.Bundle
import android.webkit.WebView

import com.evdelin.cbs.api.model.FormularBean
import com.evdelin.cbs.base.BaseCbsActivity

class MasterListDescriptionActivity : BaseCbsActivity() {

    private lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        webView = WebView(this)
        attachContentView(webView)

        (intent.getSerializableExtra(EXTRA_BEAN) as? FormularBean)?.apply {
            webView.loadDataWithBaseURL(null, intro, "text/html", "utf-8", null)
            setTitle(human_name)
        }
    }

    companion object {
        const val EXTRA_BEAN = "bean"
    }
}
