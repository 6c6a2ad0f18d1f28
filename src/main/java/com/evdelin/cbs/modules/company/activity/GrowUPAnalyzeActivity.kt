/*
 * Shows the growth-indicator analysis for one stock code passed in the intent. onPreInit creates
 * the presenter with mHandler, and onCreate either shows a static finance layout and stops, or
 * binds the analysis views and starts loading through the loading view, whose onReload asks the
 * presenter to fetch. The presenter answers through handler messages: 209 renders its data into
 * sections built at runtime, and 210 reacts to its stored error code. The stock code read in
 * onCreate is shared with the reload callback.
 */
package com.evdelin.cbs.modules.company.activity

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.evdelin.framework.utils.ColorUtils
import com.evdelin.framework.utils.DensityUtils

import com.evdelin.cbs.R
import com.evdelin.cbs.api.model.GrowUPAnalyzeItem
import com.evdelin.cbs.api.model.GrowUPAnalyzeRespBean
import com.evdelin.cbs.api.model.GrowUPAnalyzeResult
import com.evdelin.cbs.base.BaseCbsActivity
import com.evdelin.cbs.modules.auth.activity.AuthActivity
import com.evdelin.cbs.modules.company.logic.GrowUpAnalyzePresenter
import com.evdelin.cbs.modules.h5.CbsH5Activity
import com.evdelin.cbs.modules.orders.activity.BuyVIPActivity
import com.evdelin.cbs.util.showToast
import com.evdelin.cbs.widget.loading.LoadingViews
import com.evdelin.framework.widget.LoadingView

/**
 * 成长指标分析
 */

class GrowUPAnalyzeActivity : BaseCbsActivity() {

    companion object Launcher {
        /**
         * Packs the extras that onCreate, onRightClick and the free-view link read back under the
         * same keys; url may be null.
         */
        fun start(context: Context, code: String, name: String, url: String?, isFinance: Boolean) {
            val i = Intent(context, GrowUPAnalyzeActivity::class.java)
            i.putExtra("code", code)
            i.putExtra("name", name)
            i.putExtra("url", url)
            i.putExtra("is_finance", isFinance)
            context.startActivity(i)
        }
    }

    private lateinit var tvTotalScore: TextView
    private lateinit var tvTotalDesc: TextView
    private lateinit var tvScoreName: TextView
    private lateinit var llAnalyzeResult: LinearLayout
    private lateinit var tvScoreDesc: TextView
    private lateinit var layoutActionSee: RelativeLayout
    private lateinit var tvActionSee: TextView
    private lateinit var tvFreeView: TextView
    private lateinit var tvTipTitle: TextView
    private lateinit var loadingView: LoadingView
    private lateinit var mGrowUPLogic: GrowUpAnalyzePresenter
    private var stockCode: String? = null

    /**
     * Stacks a full-size background image under the inflated pager layout, whose top margin of
     * 293dp places it below the top of the background.
     */
    private fun buildFinanceLayout(): View {
        val v = RelativeLayout(this)
        val iv = ImageView(v.context)
        iv.setImageResource(R.drawable.growup_analyze_finance_bg)
        iv.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        v.addView(iv)
        val viewPager = View.inflate(v.context, R.layout.growup_analyze_view_pager, null)
        val lp = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        lp.topMargin = DensityUtils.dip2px(293)
        viewPager.layoutParams = lp
        v.addView(viewPager)
        return v
    }

    private fun showError() {
        // Runs after a 210 message and reads the presenter's stored error; a null error or any
        // code other than the three below does nothing.
        mGrowUPLogic.error?.let { e ->
            when (e.code) {
                // Not logged in: shows the message, opens the auth screen and closes this page.
                10121 -> {
                    showToast(e.message)
                    AuthActivity.start2(this, 1, "成长指标-未登录")
                    finish()
                }
                // Reveals the upgrade prompt; the free-view link reopens this activity for the
                // fixed code 600519, passing the current url and false for the finance flag, while
                // the action button opens the VIP purchase.
                10122 -> {
                    layoutActionSee.visibility = View.VISIBLE
                    tvTipTitle.visibility = View.VISIBLE
                    tvFreeView.visibility = View.VISIBLE
                    tvActionSee.text = resources.getString(R.string.look_vip)
                    tvTipTitle.text = "成长指标" + resources.getString(R.string.look_vip_title_tips)
                    tvFreeView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            start(this@GrowUPAnalyzeActivity, "600519", "贵州茅台", intent.getStringExtra("url"), false)
                        }
                    })
                    tvActionSee.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            BuyVIPActivity.launch(this@GrowUPAnalyzeActivity, "成长指标-升级可见", "杜邦分析页面")
                        }
                    })
                }
                // No data: a dialog that cannot be cancelled, whose OK button finishes the
                // activity, so leaving is the only way on.
                10123 -> {
                    val builder = AlertDialog.Builder(this)
                    builder.setTitle("")
                    builder.setMessage("暂无数据，敬请期待")
                    builder.setCancelable(false)
                    builder.setPositiveButton(R.string.ok, object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface?, which: Int) {
                            finish()
                        }
                    })
                    builder.create().show()
                }
                else -> {
                }
            }
        }
    }

    override fun onRightClick() {
        super.onRightClick()
        // Opens the current url in the H5 page only when the url extra is present.
        val url = intent.getStringExtra("url")
        url?.apply { CbsH5Activity.start(this@GrowUPAnalyzeActivity, this) }
    }

    override fun handleMessage(msg: Message): Boolean {
        // 209 is success and 210 is failure; both hide the loading view first, and the message
        // still goes to super afterwards. A success with null data renders nothing.
        when (msg.what) {
            209 -> {
                loadingView.hide()
                mGrowUPLogic.data?.apply { showResponse(this) }
            }
            210 -> {
                loadingView.hide()
                showError()
            }
        }
        return super.handleMessage(msg)
    }

    override fun onPreInit() {
        super.onPreInit()
        // Created before onCreate so that onReload can call it; it reports back through mHandler
        // into handleMessage.
        mGrowUPLogic = GrowUpAnalyzePresenter(this, mHandler)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Finance mode attaches the static layout and returns before any view is bound or any
        // fetch starts.
        if (null != intent && intent.getBooleanExtra("is_finance", false)) {
            attachContentView(buildFinanceLayout())
            setTitle("成长指标")
            return
        }
        inflateContent(R.layout.activity_growup_analyze)
        // A missing name extra becomes the text "null", since toString is called on a nullable
        // String.
        setTitle(intent.getStringExtra("name").toString())
        rightButtonText2 = "指标说明"
        setRightTextColor(ColorUtils.getColorByRes(R.color.text_color))

        tvTotalScore = findViewById(R.id.tv_score)
        tvTotalDesc = findViewById(R.id.tv_total_desc)
        llAnalyzeResult = findViewById(R.id.ll_growup_result)
        tvScoreName = findViewById(R.id.tv_score_name)
        tvScoreDesc = findViewById(R.id.tv_score_desc)
        loadingView = findViewById(R.id.loading_view)
        layoutActionSee = findViewById(R.id.rl_invalid)
        tvActionSee = findViewById(R.id.tv_action_see)
        tvFreeView = findViewById(R.id.tv_free_view)
        tvTipTitle = findViewById(R.id.tv_tip_title)

        // Reload is enabled so that the first load and later user reloads go through onReload.
        loadingView.setCanReload(true)
        LoadingViews.setupLoadingView(this, loadingView)

        stockCode = intent.getStringExtra("code")
        // A missing code ends the activity before the listener is set, so stockCode!! inside
        // onReload is never reached with null.
        stockCode ?: run { finish(); return }
        loadingView.setOnLoadingListener(object : LoadingView.OnLoadingListener {
            override fun onReload() {
                mGrowUPLogic.fetchGrowUpAnalyze(stockCode!!)
            }
        })
        // Loading starts only from here, through the loading view; the fetch call itself sits in
        // onReload.
        loadingView.retry()
    }

    private fun showResponse(bean: GrowUPAnalyzeRespBean) {
        // Null fields are shown as empty text. llAnalyzeResult is not cleared here, so each call
        // appends its sections after any existing ones.
        tvScoreName.text = bean.total_score_name ?: ""
        tvTotalScore.text = bean.total_score ?: ""
        tvTotalDesc.text = bean.description ?: ""
        tvScoreDesc.text = bean.annotation ?: ""
        bean.results?.forEach { addResultSection(it) }
    }

    private fun addResultSection(result: GrowUPAnalyzeResult) {
        // One section is a vertical block: a black 15sp title with 15dp of top padding, then one
        // horizontal row per item, each with a 15dp icon and a name.
        val l = LinearLayout(this)
        l.orientation = LinearLayout.VERTICAL
        l.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)

        val tv = TextView(this)
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        tv.setTextColor(0xff000000.toInt())
        tv.setPadding(0, DensityUtils.dip2px(15), 0, 0)
        tv.text = result.title ?: ""
        l.addView(tv)

        result.items?.forEach { item: GrowUPAnalyzeItem ->
            val itemLayout = LinearLayout(l.context)
            itemLayout.orientation = LinearLayout.HORIZONTAL
            itemLayout.gravity = Gravity.CENTER_VERTICAL
            itemLayout.setPadding(0, DensityUtils.dip2px(15), 0, 0)

            val image = ImageView(this)
            image.layoutParams = LinearLayout.LayoutParams(DensityUtils.dip2px(15), DensityUtils.dip2px(15))
            // Only the exact string "1" gets the checked icon; "0", null or any other value gets
            // the unchecked one.
            val res = if (item.value == "1") {
                R.drawable.cbs_base_icon_checked
            } else {
                R.drawable.cbs_base_icon_unchecked
            }
            image.setImageResource(res)
            itemLayout.addView(image)

            val tv2 = TextView(this)
            // The name stays on one line and ends in an ellipsis when it is too long, so every row
            // keeps the same height.
            tv2.setSingleLine()
            tv2.ellipsize = TextUtils.TruncateAt.END
            tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            tv2.setTextColor(ColorUtils.getColorByRes(R.color.text_color_assistant))
            tv2.setPadding(DensityUtils.dip2px(15), 0, 0, 0)
            tv2.text = item.name ?: ""
            itemLayout.addView(tv2)

            l.addView(itemLayout)
        }
        // The section is attached to the container only after all of its rows are added.
        llAnalyzeResult.addView(l)
    }
}
