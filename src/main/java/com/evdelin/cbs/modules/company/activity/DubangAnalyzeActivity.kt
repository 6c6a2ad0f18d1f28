/*
 * Shows a stock's analysis tree for a code passed in through Intent extras, or a static
 * image-and-action view when the is_finance extra is true. In the normal path onCreate binds the
 * views and asks DupontPresenter to fetch data for the code. handleMessage then gets message 161
 * or 162, hides the loading view, and either binds the presenter's data to the tree and reason
 * text or hands off to showError. showError reads the presenter's error code to send the user to
 * login, show an upgrade prompt, or close the page with a dialog. The right button opens an H5
 * page with the passed URL or a configured default.
 */
package com.evdelin.cbs.modules.company.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.evdelin.cbs.R
import com.evdelin.cbs.base.BaseCbsActivity
import com.evdelin.cbs.config.CbsDomainManager
import com.evdelin.cbs.modules.auth.activity.AuthActivity
import com.evdelin.cbs.modules.company.logic.DupontPresenter
import com.evdelin.cbs.modules.h5.CbsH5Activity
import com.evdelin.cbs.modules.orders.activity.BuyVIPActivity
import com.evdelin.cbs.util.showToast
import com.evdelin.cbs.widget.loading.LoadingViews
import com.evdelin.cbs.widget.tree.CBSTreeLayout
import com.evdelin.framework.widget.LoadingView
import com.evdelin.framework.utils.ColorUtils
import com.evdelin.framework.utils.DensityUtils

class DubangAnalyzeActivity : BaseCbsActivity() {

    companion object {
        /**
         * Callers pass the stock code and an optional name and URL. onCreate, onRightClick and the
         * upgrade prompt read these keys back, so renaming one means renaming every read.
         */
        fun start(
            context: Context,
            code: String,
            name: String?,
            dupontUrl: String?,
            isFinance: Boolean
        ) {
            with(Intent(context, DubangAnalyzeActivity::class.java)) {
                putExtra("code", code)
                putExtra("name", name)
                putExtra("dupont_url", dupontUrl)
                putExtra("is_finance", isFinance)
                context.startActivity(this)
            }
        }
    }

    private lateinit var mDupontLogic: DupontPresenter

    private lateinit var cbsTreeLayout: CBSTreeLayout
    private lateinit var tvRoeReason: TextView

    private lateinit var layoutActionSee: RelativeLayout
    private lateinit var tvActionSee: TextView
    private lateinit var tvFreeView: TextView
    private lateinit var tvTipTitle: TextView

    private lateinit var loadingView: LoadingView

    /**
     * Returns without doing anything when the presenter has no error, and any code other than the
     * three handled here is ignored.
     */
    private fun showError() {
        val info = mDupontLogic.error ?: return
        when (info.code) {
            // 未登录
            10121 -> {
                showToast(info.message)
                layoutActionSee.visibility = View.VISIBLE
                // The login screen is launched and this page is closed, so after login the page
                // has to be started again.
                AuthActivity.start2(this, 1, "杜邦分析-未登录")
                finish()
            }
            // 非VIP
            10122 -> {
                // 隐藏树形图
                cbsTreeLayout.visibility = View.INVISIBLE
                // 显示双按钮
                layoutActionSee.visibility = View.VISIBLE
                // 显示提示字样
                tvTipTitle.visibility = View.VISIBLE
                tvFreeView.visibility = View.VISIBLE

                tvTipTitle.text = "杜邦分析" + resources.getString(R.string.super_vip_view)
                tvActionSee.text = resources.getString(R.string.upgrade_to_super_vip)
                // The free-view link relaunches this screen with a fixed code and name, but keeps
                // the current dupont_url extra, so the teaching page stays the same.
                tvFreeView.setOnClickListener {
                    start(this, "600519", "贵州茅台", intent.getStringExtra("dupont_url"), false)
                }
                tvActionSee.setOnClickListener {
                    BuyVIPActivity.launch(this, "杜邦分析-升级可见", "杜邦分析页面")
                }
            }
            // 暂无数据
            10123 -> {
                // The dialog can't be cancelled, so the only way out is the quit button, which
                // closes the page.
                AlertDialog.Builder(this)
                    .setTitle("")
                    .setMessage("暂无数据，敬请期待")
                    .setCancelable(false)
                    .setPositiveButton(R.string.quit) { _, _ ->
                        finish()
                    }.create().show()
            }
        }
    }

    /**
     * Node taps are accepted but do nothing.
     */
    private inner class NodeClickListener : CBSTreeLayout.OnNodeClickListener {
        override fun onNodeClick(tag: Any) {
        }
    }

    override fun onRightClick() {
        super.onRightClick()
        val url = intent.getStringExtra("dupont_url")
        CbsH5Activity.start(
            this,
            if (url.isNullOrEmpty()) {
                CbsDomainManager.getInstance().dupontUrl
            } else {
                url
            }
        )
    }

    override fun handleMessage(msg: Message): Boolean {
        // The loading view is hidden for every message, including ones this method does not
        // handle.
        loadingView.hide()
        when (msg.what) {
            // 加载成功
            161 -> {
                val dupontBean = mDupontLogic.data?.dupont
                if (dupontBean != null) {
                    cbsTreeLayout.bindDupontData(dupontBean)
                }
                val data = mDupontLogic.data
                if (data != null) {
                    // Strings from both lists are joined with no separator, roeChange first. For
                    // example, ["a","b"] and ["c"] give "abc". If both lists are null or empty,
                    // the text view is hidden.
                    var reason = ""
                    data.roeChange?.forEach { s -> reason += s }
                    data.roeChangeMainReason?.forEach { s -> reason += s }
                    tvRoeReason.text = reason
                    if (TextUtils.isEmpty(reason)) {
                        tvRoeReason.visibility = View.GONE
                    }
                }
            }
            // 加载失败
            162 -> {
                // No error UI is shown while the activity is inactive.
                if (!isInactive) {
                    showError()
                }
            }
        }
        return super.handleMessage(msg)
    }

    override fun onPreInit() {
        super.onPreInit()
        // Created with the activity's handler. onCreate calls fetchDupont on it and handleMessage
        // reads its data and error, so it has to exist before either runs.
        mDupontLogic = DupontPresenter(this, mHandler)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The finance layout binds none of the tree, text or loading views and fetches nothing.
        if (intent != null && intent.getBooleanExtra("is_finance", false)) {
            attachContentView(buildFinanceView())
            mCustomActionBar.setTitle("")
        } else {
            inflateContent(R.layout.activity_cbs_dubang_analyze)
            mCustomActionBar.setTitle((intent.getStringExtra("name") ?: "") + "-杜邦分析图")
            setRightButtonText2("分析教学")
            mCustomActionBar.rightButton.setTextColor(ColorUtils.getColor(R.color.theme_red))
            tvRoeReason = findViewById(R.id.tv_roe_reason)
            cbsTreeLayout = findViewById(R.id.tree_layout)
            cbsTreeLayout.setOnNodeClickListener(nodeClickListener)
            layoutActionSee = findViewById(R.id.rl_invalid)
            tvActionSee = findViewById(R.id.tv_action_see)
            tvFreeView = findViewById(R.id.tv_free_view)
            tvTipTitle = findViewById(R.id.tv_tip_title)

            loadingView = findViewById(R.id.loading_view)
            loadingView.setCanReload(false)
            LoadingViews.setupLoadingView(this, loadingView)

            // A missing code closes the page before any request is made.
            val code = intent.getStringExtra("code")
            if (code == null) {
                finish()
                return
            }

            loadingView.retry()
            mDupontLogic.fetchDupont(code)
        }
    }

    private fun buildFinanceView(): View {
        val layout = RelativeLayout(this)
        val headerIv = ImageView(layout.context)
        headerIv.setImageResource(R.drawable.dupont_finance_ic)
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the image fills the layout and the
        // inflated action view sits over it at full width, 293dp from the top.
        headerIv.layoutParams = RelativeLayout.LayoutParams(-1, -1)
        layout.addView(headerIv)
        val inflate = View.inflate(layout.context, R.layout.activity_activity_dubang_analyze_action, null)
        val ivParams = RelativeLayout.LayoutParams(-1, -2)
        ivParams.topMargin = DensityUtils.dp(293)
        inflate.layoutParams = ivParams
        layout.addView(inflate)
        return layout
    }

    // Listener
    private val nodeClickListener = NodeClickListener()
}
