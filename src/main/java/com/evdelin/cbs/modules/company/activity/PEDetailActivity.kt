/*
 * Shows a stock's TTM price-to-earnings history: the stock code and name come from the launch
 * intent, CompanyLogic fetches the PE data, and handleMessage receives the outcome. On success,
 * three summary figures are appended as rows and the value list goes to PELineChart. On failure,
 * showError reacts to the error code with a login redirect, an upgrade panel or a closing dialog.
 * The right title button and the history link open H5 pages, using URLs from the intent and from
 * CbsDomainManager.
 */
package com.evdelin.cbs.modules.company.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.evdelin.cbs.R
import com.evdelin.cbs.base.BaseCbsActivity
import com.evdelin.cbs.config.CbsDomainManager
import com.evdelin.cbs.modules.auth.activity.AuthActivity
import com.evdelin.cbs.modules.company.PELineChart
import com.evdelin.cbs.modules.company.logic.CompanyLogic
import com.evdelin.cbs.modules.h5.CbsH5Activity
import com.evdelin.cbs.modules.orders.activity.BuyVIPActivity
import com.evdelin.cbs.util.showToast
import com.evdelin.cbs.widget.loading.LoadingViews
import com.evdelin.framework.widget.LoadingView
import com.evdelin.framework.utils.ColorUtils
import com.evdelin.framework.utils.DensityUtils

class PEDetailActivity : BaseCbsActivity() {

    private lateinit var mLogic: CompanyLogic
    private lateinit var lineChart: PELineChart
    private lateinit var tvPECompany: TextView
    private lateinit var llContent: LinearLayout
    private lateinit var loadingView: LoadingView
    private lateinit var tvActionSee: TextView
    private lateinit var layoutActionSee: RelativeLayout
    private lateinit var tvFreeView: TextView
    private lateinit var tvTipTitle: TextView
    private var stockCode: String? = null

    companion object PEDetailLauncher {

        fun launch(context: Context, name: String, code: String, url: String?) {
            val intent = Intent(context, PEDetailActivity::class.java)
            intent.putExtra("name", name)
            intent.putExtra("code", code)
            intent.putExtra("pe_url", url)
            context.startActivity(intent)
        }
    }

    override fun onPreInit() {
        // mLogic is created here, and the reload listener, handleMessage and showError all read
        // it.
        mLogic = CompanyLogic(this, mHandler)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        inflateContent(R.layout.activity_pe_detail)
        title = intent.getStringExtra("name") + "-PE走势"
        rightButtonText2 = "PE 教学"
        rightTextColor = ColorUtils.getColor(R.color.colorPrimary)
        lineChart = findViewById(R.id.line_chart)
        tvPECompany = findViewById(R.id.tv_pe_company)
        llContent = findViewById(R.id.ll_content)
        loadingView = findViewById(R.id.loading_view)
        // Reloading is enabled so a fetch can be retried; the listener below is where fetchPeRatio
        // is called.
        loadingView.setCanReload(true)
        LoadingViews.setupLoadingView(this, loadingView)
        loadingView.setOnLoadingListener(object : LoadingView.OnLoadingListener {
            override fun onReload() {
                // This relies on stockCode being non-null, which holds because onCreate closes the
                // screen when the code is missing.
                mLogic.fetchPeRatio(stockCode!!)
            }
        })
        layoutActionSee = findViewById(R.id.rl_invalid)
        tvActionSee = findViewById(R.id.tv_action_see)
        tvFreeView = findViewById(R.id.tv_free_view)
        tvTipTitle = findViewById(R.id.tv_tip_title)

        val name = intent.getStringExtra("name")
        name?.let {
            tvPECompany!!.text = "${name}市盈率TTM走势图"
        }
        stockCode = intent.getStringExtra("code")
        // Without a code the screen closes. Otherwise retry() is the only loading call in
        // onCreate, since no fetch call appears here directly.
        if (stockCode == null) finish() else {
            loadingView.retry()
        }

        findViewById<TextView>(R.id.tv_to_history).setOnClickListener {
            CbsH5Activity.Launcher.start(this, CbsDomainManager.getInstance().peUrl)
        }
    }

    override fun onRightClick() {
        super.onRightClick()

        // When the launcher was given a null pe_url, the button does nothing.
        val url = intent.getStringExtra("pe_url")
        url?.let {
            CbsH5Activity.Launcher.start(this, it)
        }
    }

    override fun handleMessage(message: Message): Boolean {
        when (message.what) {
            63 -> {
                // The rows are added before the chart gets data; a null peResp or pe_values leaves
                // the chart empty.
                loadingView.hide()
                showBaseValues()
                mLogic.peResp?.pe_values?.let {
                    lineChart.setPEData(it)
                }
            }

            64 -> {
                // Here the loading view is hidden rather than switched to its error state, and
                // showError supplies the visible response.
                loadingView.hide()
                showError()
            }
        }
        return super.handleMessage(message)
    }

    /**
     * 展现PE的基本数据
     */
    private fun showBaseValues() {
        // A null response adds no rows; otherwise all three rows appear, with null fields shown as
        // empty text.
        val resp = mLogic.peResp
        resp?.let {
            addInfoRow("当前市盈率", it.pe_ttm ?: "")
            addInfoRow("与近10年全部PE数据比较", it.percentile_of_ten_years ?: "")
            addInfoRow("近10年PE中位数", it.median_of_ten_years ?: "")
        }
    }

    /**
     * Each call appends one row. The label sits at the left, while the value view spans the full
     * width with right gravity, so both share one line.
     */
    private fun addInfoRow(k: String, v: String) {
        val layout = RelativeLayout(this)

        val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        val margin = DensityUtils.dp(16)
        lp.topMargin = margin
        lp.leftMargin = margin
        // The top, left and right margins are all 16dp and the bottom has none, so rows are spaced
        // only by their top margins.
        lp.rightMargin = lp.topMargin
        layout.layoutParams = lp

        val tvK = TextView(this)
        tvK.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        tvK.setTextColor(ColorUtils.getColor(R.color.gray2))
        tvK.text = k
        layout.addView(tvK)

        val tvV = TextView(this)
        val lp2 = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        tvV.gravity = Gravity.RIGHT
        tvV.layoutParams = lp2
        tvV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        tvV.setTextColor(ColorUtils.getColor(R.color.black2))
        tvV.text = v
        layout.addView(tvV)

        llContent.addView(layout)
    }

    /**
     * 展现错误
     */
    private fun showError() {
        // A null error, or a code not listed below, leaves the screen as it is.
        val error = mLogic.detailError
        error?.let {
            when (it.code) {
                // Code 10121 shows the message, opens the login screen and closes this one.
                10121 -> {
                    showToast(it.message)
                    AuthActivity.start2(this, 1, "杜邦分析-未登录")
                    finish()
                }
                10122 -> {
                    // Code 10122 reveals the upgrade panel. The free-view link reopens this screen
                    // for a fixed sample stock with the same pe_url, and the action button opens
                    // the VIP purchase screen.
                    layoutActionSee.visibility = View.VISIBLE
                    tvTipTitle.visibility = View.VISIBLE
                    tvFreeView.visibility = View.VISIBLE
                    tvTipTitle.text = "PE走势" + resources.getString(R.string.vip_only_tip)
                    tvActionSee.text = resources.getString(R.string.upgrade_to_see)
                    tvFreeView.setOnClickListener {
                        launch(this, "贵州茅台", "600519", intent.getStringExtra("pe_url"))
                    }
                    tvActionSee.setOnClickListener {
                        BuyVIPActivity.launch(this, "PE走势-升级可见", "杜邦分析页面")
                    }
                }
                10123 -> {

                    // Code 10123 shows a non-cancelable dialog whose only button closes the
                    // screen.
                    val builder = AlertDialog.Builder(this)
                    builder.setTitle("")
                    builder.setMessage("暂无数据，敬请期待")
                    builder.setCancelable(false)
                    builder.setPositiveButton(R.string.app_done_basic_string, { _, _ -> finish() })


                    builder.create().show()
                }
                else -> {
                }
            }
        }
    }

}
