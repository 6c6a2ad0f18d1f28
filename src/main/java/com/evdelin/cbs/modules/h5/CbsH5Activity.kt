/*
 * Shows a web page from the intent's URL in a CBSWebView with a title bar, a progress bar and a
 * tap-to-retry error view. onCreate sets the layout, reads the URL, binds the views and then wires
 * the listeners. The last step of that wiring starts loading, so the views and url must be set
 * before setListeners runs. Launcher builds the intent with the URL and an optional title, which
 * the activity reads back.
 */
package com.evdelin.cbs.modules.h5

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.evdelin.cbs.R
import com.evdelin.cbs.base.BaseCbsActivity
import com.evdelin.cbs.widget.CBSWebView

class CbsH5Activity : BaseCbsActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before bindViews, because findViewById searches the content view.
        setContentView(R.layout.activity_cbs_h5)
        readIntentUrl()
        bindViews()
        setListeners()
    }

    override fun onPreInit() {
    }

    private fun readIntentUrl() {
        url = intent.getStringExtra("key_intent_url")
    }

    private var backButton: android.widget.ImageView? = null
    private var closeButton: TextView? = null
    private var titleView: TextView? = null
    private var progressBar: android.widget.ProgressBar? = null
    private var webView: CBSWebView? = null
    private var errorLayout: android.widget.RelativeLayout? = null

    private fun bindViews() {
        backButton = findViewById(R.id.back_button)
        closeButton = findViewById(R.id.close_button)
        titleView = findViewById(R.id.title)
        progressBar = findViewById(R.id.progress_bar)
        webView = findViewById(R.id.web_view)
        errorLayout = findViewById(R.id.error_layout)
    }

    private var url: String? = null

    private fun setListeners() {
        // Back steps through the page history first and closes the activity only when there is
        // nothing to go back to.
        backButton!!.setOnClickListener(object : android.view.View.OnClickListener {
            override fun onClick(v: android.view.View?) {
                if ((webView != null) && (webView?.canGoBack()!!)) {
                    webView!!.goBack()
                } else {
                    finish()
                }
            }
        })
        closeButton!!.setOnClickListener(object : android.view.View.OnClickListener {
            override fun onClick(v: android.view.View?) {
                finish()
            }
        })
        webView!!.amberListener = object : com.evdelin.framework.browser.widget.AmberWebView.AmberWebViewListener {
            override fun onTitleChanged(title: String) {
                // A non-null title extra overrides every page title; start passes null, so those
                // screens show the page's own title.
                var defaultTitle: String? = intent.getStringExtra("title")
                titleView!!.text = (defaultTitle ?: title)
            }

            override fun onProgressChanged2(v: Int) {
                progressBar!!.progress = v

                // At 100 or more the bar hides; any lower value, for example 40, makes it visible
                // again.
                if (v >= 100) {
                    progressBar!!.visibility = android.view.View.GONE
                } else {
                    progressBar!!.visibility = android.view.View.VISIBLE
                }
            }

            override fun onPageLoaded(v: Boolean) {
                progressBar!!.visibility = android.view.View.GONE
            }

            // On a load error the web view is swapped for errorLayout; the errorLayout click
            // listener below reverses this and reloads.
            override fun onLoadError(v: Int) {
                progressBar!!.visibility = android.view.View.GONE
                webView!!.visibility = android.view.View.GONE
                errorLayout!!.visibility = android.view.View.VISIBLE
            }

            override fun onShareInfoMissing(v: Int) {
            }

            override fun onJsAlert2(view: android.webkit.WebView, url: String, message: String, result: android.webkit.JsResult): Boolean {
                return false
            }

            override fun shouldOverrideUrl(url: String): Boolean {
                return false
            }

        }
        // Tapping the error view hides it, shows the web view again and reloads, so each tap gives
        // one retry.
        errorLayout!!.setOnClickListener(object : android.view.View.OnClickListener {
            override fun onClick(v: android.view.View?) {
                errorLayout!!.visibility = android.view.View.GONE
                webView!!.visibility = android.view.View.VISIBLE
                webView!!.reload()
            }
        })
        // Loading starts only after every listener is attached, so the first title and progress
        // callbacks reach them.
        webView!!.loadUrl(url)
    }

    companion object Launcher {
        fun start(context: Context, url: String) {
            startWithTitle(context, url, null)
        }

        fun startWithTitle(context: Context, url: String, title: String?) {
            val intent = Intent(context, CbsH5Activity::class.java)
            // The title extra is written even when null; getStringExtra then returns null and the
            // page title is used.
            intent.putExtra("title", title)
            intent.putExtra("key_intent_url", url)
            context.startActivity(intent)
        }
    }
}
