/*
 * Shows a stock's valuation screen as two pages, a DCFFragment and a DcfFragment, both placed in
 * R.id.content and switched with show/hide. onCreate reads code, market and pos from the launching
 * intent, builds the fragments and calls loadingView.retry(), whose reload listener asks
 * DcfPresenter to fetch data for that code. The presenter reports back through mHandler, so
 * results arrive in handleMessage. There a success feeds both fragments and a failure goes to
 * handleError, which acts on the error code. currentPos is the shared state that picks the visible
 * page, the title, the right-button text, the locked-content text and the help URL.
 */
package com.evdelin.cbs.modules.company.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.evdelin.cbs.R
import com.evdelin.cbs.base.BaseCbsActivity
import com.evdelin.cbs.modules.auth.activity.AuthActivity
import com.evdelin.cbs.modules.company.dcf.DCFFragment
import com.evdelin.cbs.modules.company.dcf.DcfFragment
import com.evdelin.cbs.modules.company.logic.DcfPresenter
import com.evdelin.cbs.modules.h5.CbsH5Activity
import com.evdelin.cbs.modules.orders.activity.BuyVIPActivity
import com.evdelin.cbs.util.getCurrencySymbol
import com.evdelin.cbs.util.showToast
import com.evdelin.cbs.widget.loading.LoadingViews
import com.evdelin.framework.widget.LoadingView
import com.evdelin.framework.utils.ColorUtils

class DCFDetailActivity : BaseCbsActivity() {

    /**
     * Lateinit and assigned in onPreInit, so any use before onPreInit has run throws.
     */
    private lateinit var dcfLogic: DcfPresenter
    private var code: String? = null
    private var isFinance = false
    /**
     * 0 selects the DCFFragment page and any other value selects the DcfFragment page.
     */
    private var currentPos: Int = 0
    private lateinit var layoutActionSee: RelativeLayout
    private lateinit var tvActionSee: TextView
    private lateinit var tvFreeView: TextView
    private lateinit var tvTipTitle: TextView
    private lateinit var ivError: ImageView
    private lateinit var loadingView: LoadingView
    private var market: String = ""


    /**
     * Reuses a fragment restored under its tag, else creates one, so a recreated activity gets no
     * duplicate. Market is captured on first access, so onCreate must read it before initFragments
     * touches this property.
     */
    private val dcfDetail by lazy {
        supportFragmentManager.findFragmentByTag("dcf_detail") as? DCFFragment ?: DCFFragment.newInstance(market)
    }


    /**
     * Same tag lookup for the second page.
     */
    private val dcfGrowth by lazy {
        supportFragmentManager.findFragmentByTag("dcf_growth") as? DcfFragment ?: DcfFragment.create()
    }

    companion object {
        fun start(context: Context,
                  isFinance: Boolean,
                  code: String,
                  name: String,
                  marketStr: String,
                  dcfUrl: String?,
                  growthUrl: String?,
                  pos: Int = 0) {
            // The extra keys must match those read in onCreate, handleError and onRightClick.
            // growthUrl is stored under "growth_and_decay".
            val intent = Intent(context, DCFDetailActivity::class.java)
            intent.putExtra("code", code)
            intent.putExtra("name", name)
            intent.putExtra("market", marketStr)
            intent.putExtra("dcf_url", dcfUrl)
            intent.putExtra("growth_and_decay", growthUrl)
            intent.putExtra("pos", pos)
            intent.putExtra("is_finance", isFinance)
            context.startActivity(intent)
        }
    }

    private fun initFragments() {
        supportFragmentManager.beginTransaction().apply {
            // The isAdded checks keep a restored fragment from being added to the container a
            // second time.
            if (!dcfGrowth.isAdded) add(R.id.content, dcfGrowth, "dcf_growth")
            if (!dcfDetail.isAdded) add(R.id.content, dcfDetail, "dcf_detail")
            // Both fragments stay added and one is hidden, so switching pages keeps each
            // fragment's state.
            if (currentPos == 0) {
                hide(dcfGrowth)
                show(dcfDetail)
            } else {
                show(dcfGrowth)
                hide(dcfDetail)
            }
        }.commit()
    }

    override fun onPreInit() {
        dcfLogic = DcfPresenter(this, mHandler)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isFinance = intent?.getBooleanExtra("is_finance",false) ?: false
        inflateContent(R.layout.activity_dcf_detail)
        setTitle(intent.getStringExtra("name").toString())

        setRightTextColor(ColorUtils.getColor(R.color.common_blue))
        layoutActionSee = findViewById(R.id.rl_invalid)
        tvActionSee = findViewById(R.id.tv_action_see)
        tvFreeView = findViewById(R.id.tv_free_view)
        tvTipTitle = findViewById(R.id.tv_tip_title)
        ivError = findViewById(R.id.iv_error)
        loadingView = findViewById(R.id.loading_view)
        loadingView.setOnLoadingListener(object : LoadingView.OnLoadingListener {
            override fun onReload() {
                // Relies on code being non-null; the first retry is issued only after the null
                // check below.
                dcfLogic.fetchDcf(code!!)
            }
        })
        LoadingViews.setupLoadingView(this, loadingView)
        loadingView.setCanReload(true)
        market = intent.getStringExtra("market") ?: ""
        code = intent.getStringExtra("code")
        currentPos = intent.getIntExtra("pos", 0)
        updateTitle()
        // A missing code closes the screen without fetching, though initFragments still runs
        // afterwards.
        if (code == null) {
            finish()
        } else {
            loadingView.retry()
        }
        initFragments()
    }

    private fun handleError() {
        // Does nothing when the presenter holds no error; any other code leaves only the loading
        // view's error state.
        dcfLogic.error?.let {
            when (it.code) {
                // login required
                10121 -> {
                    showToast(it.message)
                    layoutActionSee.visibility = View.VISIBLE
                    AuthActivity.start2(this@DCFDetailActivity, 1, "DCF-未登录")
                    finish()
                }
                // content locked behind the professional VIP
                10122 -> {
                    layoutActionSee.visibility = View.VISIBLE
                    tvTipTitle.visibility = View.VISIBLE
                    tvFreeView.visibility = View.VISIBLE
                    // currentPos chooses which page's locked-content text and image are shown.
                    tvTipTitle.text = if (currentPos==0) "DCF内在价值估算为专业版VIP内容" else "成长性分析为专业版 VIP 内容"
                    tvActionSee.text = "专业版VIP解锁"
                    ivError.setImageResource(if (currentPos==0) R.drawable.img_intrinsic_vip else R.drawable.img_growth_vip)
                    // opens a freely viewable sample company
                    tvFreeView.setOnClickListener {
                        // Opens a new instance of this screen with a fixed code, passing on the
                        // same help URLs and page, so it opens on the page the user was viewing.
                        DCFDetailActivity.start(
                               context = this@DCFDetailActivity,
                                isFinance = isFinance,
                                code ="600519",
                                name = "贵州茅台",
                                marketStr = getCurrencySymbol("SHSE"),
                                dcfUrl = intent.getStringExtra("dcf_url"),
                                growthUrl = intent.getStringExtra("growth_and_decay"),
                                pos = currentPos
                        )
                    }
                    tvActionSee.setOnClickListener {
                        BuyVIPActivity.launch(this@DCFDetailActivity, "DCF-升级可见", "杜邦分析页面")
                    }
                }
                // no data available yet
                10123 -> {
                    // Not cancelable, so only the confirm button closes the dialog and finishes
                    // the screen.
                    AlertDialog.Builder(this).apply {
                        setTitle("")
                        setMessage("暂无数据，敬请期待")
                        setCancelable(false)
                        setNeutralButton(R.string.common_button_confirm) { _, _ ->
                            finish()
                        }
                    }.create().show()
                }
            }
        }
    }

    private fun updateTitle() {
        // For example, name "X" with currentPos 0 gives "X-DCF", and any other position gives
        // "X-增长与衰退".
        setTitle("${intent.getStringExtra("name")}-${if (currentPos==0) "DCF" else "增长与衰退"}")
        setRightButtonText2(if (currentPos==0) "DCF 教学" else "分析教学")
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            // Both fragments are bound from one fetch, so switchPos never needs to refetch.
            DcfPresenter.success() -> {
                loadingView.hide()
                val dcf = dcfLogic.data
                dcf?.let {
                    dcfDetail.bindData(it)
                    dcfGrowth.bindData(it)
                }
            }
            DcfPresenter.failure() -> {
                loadingView.showError()
                handleError()
            }
        }
        // The base class still receives every message after the local handling.
        return super.handleMessage(msg)
    }

    /**
     * Changes page without reloading. It scrolls DCFFragment to the top or resets DcfFragment's
     * list, and updates the title first so the title bar matches the new page.
     */
    fun switchPos(newPos: Int) {
        currentPos = newPos
        updateTitle()
        supportFragmentManager.beginTransaction().apply {
            if (newPos == 0) {
                hide(dcfGrowth)
                show(dcfDetail)
                dcfDetail.scrollToTop()
            } else {
                hide(dcfDetail)
                show(dcfGrowth)
                dcfGrowth.resetList()
            }
        }.commit()
    }

    /**
     * Opens the help page for the current position in CbsH5Activity; nothing opens when that URL
     * extra was null.
     */
    override fun onRightClick() {
        super.onRightClick()
        (if (currentPos == 0) intent.getStringExtra("dcf_url") else intent.getStringExtra("growth_and_decay"))
                ?.let { CbsH5Activity.start(this, it) }
    }

}
