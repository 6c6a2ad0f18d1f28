/*
 * Shows a company's risk-warning signals in a vertical list. onCreate reads the company name and
 * code from the extras written by start, shows the loading view and asks CompanyLogic to fetch the
 * signals. That needs companyLogic to be built already in onPreInit with the activity's mHandler.
 * Results come back through handleMessage, which hides the loader and then either binds
 * companyLogic.dangerResp to a DangerSignalAdapter or acts on companyLogic.error. Depending on the
 * error code, it shows a toast and closes, offers a VIP upgrade dialog, or shows an empty-data
 * alert.
 */
package com.evdelin.cbs.modules.company.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdelin.cbs.R
import com.evdelin.cbs.base.BaseCbsActivity
import com.evdelin.cbs.modules.company.VipUpgradeDialog
import com.evdelin.cbs.modules.company.adapter.DangerSignalAdapter
import com.evdelin.cbs.modules.company.logic.CompanyLogic
import com.evdelin.cbs.modules.orders.activity.BuyVIPActivity
import com.evdelin.cbs.util.showToast
import com.evdelin.cbs.widget.loading.LoadingViews
import com.evdelin.framework.widget.LoadingView

class CompanyDangerShowActivity : BaseCbsActivity() {
    private lateinit var companyName: String
    private lateinit var companyCode: String
    private lateinit var recyclerContent: RecyclerView
    private lateinit var companyLogic: CompanyLogic
    private lateinit var ivError: ImageView
    private lateinit var loadingView: LoadingView

    /**
     * Does nothing when error is null or its code matches no branch, which leaves the loader
     * hidden and the list empty.
     */
    private fun handleErrorCode() {
        companyLogic.error?.let {
            when (it.code) {
                // Shows the error's own message, then closes the page.
                10121 -> {
                    showToast(it.message)
                    finish()
                }
                // 风险预警需要升级vip
                10122 -> {
                    loadingView.hide()
                    ivError.visibility = View.VISIBLE

                    // The error image stays visible behind the dialog. The example action opens
                    // this same activity for a fixed sample company, and the upgrade action opens
                    // BuyVIPActivity with fixed labels.
                    val dialog = VipUpgradeDialog.newInstance("风险预警为标准版VIP内容",
                            "查看样例>", "升级为VIP标准版")
                    dialog.show(supportFragmentManager, "")
                    // The actions are set after show, which works because the dialog reads its
                    // handlers at click time. Both use dialog.activity, the host that the dialog
                    // is attached to.
                    dialog.setActions({
                        CompanyDangerShowActivity.start(dialog.activity!!, "贵州茅台", "600519")
                    }, {
                        BuyVIPActivity.launch(dialog.activity!!, "风险预警-升级可见", "风险预警页")
                    })
                }

                // EmptyData
                10123 -> {
                    loadingView.hide()
                    ivError.visibility = View.VISIBLE

                    // The alert cannot be cancelled, so its positive button is the only way out
                    // and it finishes the activity.
                    val dialog = AlertDialog.Builder(this).apply {
                        setTitle("")
                        setMessage("暂无数据，敬请期待")
                        setCancelable(false)
                        setPositiveButton(R.string.btn_sure) { dialog, _ ->
                            finish()
                        }
                    }
                    val alertDialog = dialog.create()
                    alertDialog.show()
                }
            }
        }
    }

    private fun bindDangerSignals() {
        // Skips binding when no response is held. A null signal list is passed as an empty list,
        // while the count is passed separately as given.
        companyLogic.dangerResp?.let {
            recyclerContent.adapter = DangerSignalAdapter(
                this, companyName, it.danger_signals_count,
                it.danger_signals ?: arrayListOf())
        }
    }

    override fun handleMessage(msg: Message): Boolean {
        // The loader is hidden for every message, including ones not handled here, before the base
        // class also handles the message.
        loadingView.hide()
        when (msg.what) {
            59 -> bindDangerSignals()
            60 -> handleErrorCode()
        }
        return super.handleMessage(msg)
    }

    override fun onPreInit() {
        super.onPreInit()
        companyLogic = CompanyLogic(this, mHandler)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        inflateContent(R.layout.activity_company_danger)
        titleBar.setTitle("风险预警")

        recyclerContent = findViewById(R.id.recycler_content)
        ivError = findViewById(R.id.iv_error)
        recyclerContent.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        loadingView = findViewById(R.id.loading_view)
        // Reload is turned off, so the fetch below is started once per onCreate and never from the
        // loader.
        loadingView.setCanReload(false)
        LoadingViews.setupLoadingView(this, loadingView)

        // These keys match the extras written by start.
        companyName = intent.getStringExtra("company_name")
        companyCode = intent.getStringExtra("company_code")
        loadingView.retry()
        companyLogic.fetchDangerSignals(companyCode)
    }

    companion object {
        /**
         * Puts the name and code under the keys that onCreate reads, and the example action in the
         * upgrade dialog reuses this to open a sample company.
         */
        fun start(context: Context, companyName: String, code: String) {
            val intent = Intent(context, CompanyDangerShowActivity::class.java)
            intent.putExtra("company_name", companyName)
            intent.putExtra("company_code", code)
            context.startActivity(intent)
        }
    }
}
