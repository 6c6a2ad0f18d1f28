/*
 * Lists formula sets in a RecyclerView, loaded through FormulaSetLogic, which reports back through
 * this activity's handler. The LoadingView's reload listener issues the request. handleMessage
 * then either shows the error state with a toast, or hides the loading view and binds the
 * formulars to a FormularAdapter whose item clicks open MasterListDetailActivity.
 */
package com.evdelin.cbs.modules.master

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Message

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evdelin.cbs.R
import com.evdelin.cbs.base.BaseCbsActivity
import com.evdelin.cbs.modules.master.formula.FormulaSetLogic
import com.evdelin.cbs.modules.master.ranking.FormularAdapter
import com.evdelin.cbs.util.showToast
import com.evdelin.cbs.widget.loading.LoadingViews
import com.evdelin.framework.widget.LoadingView

class MasterListActivity : BaseCbsActivity() {

    private lateinit var masterLogic: FormulaSetLogic
    private lateinit var loadingView: LoadingView
    private lateinit var recyclerContent: RecyclerView

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {

            // formular set request failed
            243 -> {
                loadingView.showError()
                masterLogic.error?.let { showToast(it.message) }
            }

            // formular set loaded
            242 -> {
                loadingView.hide()
                // A missing set or list leaves the loading view hidden with no adapter attached.
                val formularSet = masterLogic.formularSet ?: return super.handleMessage(msg)
                val formulars = formularSet.formulars ?: return super.handleMessage(msg)
                // The click callback indexes the same formulars list the adapter was built from,
                // so a clicked position maps to its item.
                recyclerContent.adapter = FormularAdapter(formulars) { position ->
                    MasterListDetailActivity.start(this, formulars[position])
                }
            }
        }
        return super.handleMessage(msg)
    }

    override fun onPreInit() {
        super.onPreInit()
        // handleMessage reads masterLogic, so it must be set before any result arrives; passing
        // mHandler routes its results to this activity.
        masterLogic = FormulaSetLogic(this, mHandler)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        inflateContent(R.layout.activity_master_list)
        setTitle("大师榜单")

        recyclerContent = findViewById(R.id.recycler_content)
        recyclerContent.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        loadingView = findViewById(R.id.loading_view)
        loadingView.setCanReload(true)
        LoadingViews.setupLoadingView(this, loadingView)
        loadingView.setOnLoadingListener(object : LoadingView.OnLoadingListener {
            override fun onReload() {
                // All three arguments are passed as null.
                masterLogic.requestFormularSet(null, null, null)
            }

        })
        // requestFormularSet is called only from onReload, so the first load depends on retry()
        // reaching that listener.
        loadingView.retry()
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, MasterListActivity::class.java)
            context.startActivity(intent)
        }
    }
}
