/*
 * Builds the common frame for a company detail screen: a loading view plus content that a subclass
 * supplies. It takes a Company or a company code from the launch intent and asks CompanyLogic to
 * fetch the detail. handleMessage receives the result, then either applies the loaded company and
 * calls renderCompany, or shows the error and calls onLoadError. EventBus events with key 0 or 1,
 * and a new intent, each start a fresh fetch. The companion picks the concrete subclass from an
 * integer type.
 */
package com.evdelin.cbs.modules.company.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.LinearLayout
import com.evdelin.cbs.R
import com.evdelin.cbs.api.model.Company
import com.evdelin.cbs.base.BaseCbsActivity
import com.evdelin.cbs.event.IntObjectPair
import com.evdelin.cbs.modules.company.logic.CompanyLogic
import com.evdelin.cbs.widget.loading.LoadingViews
import com.evdelin.framework.network.error.cbs.CbsAPIError
import com.evdelin.framework.widget.LoadingView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class CompanyDetailBaseActivity : BaseCbsActivity() {

    protected lateinit var llContent: LinearLayout
    lateinit var mCompanyLogic: CompanyLogic

    private lateinit var loadingView: LoadingView

    lateinit var mCompany: Company
    private var code: String? = null

    val pageTitle: String = "公司详情页"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This registration is paired with the unregister in onDestroy; without that pair the bus
        // would keep a reference to the destroyed activity.
        EventBus.getDefault().register(this)
        inflateContent(R.layout.activity_company_detail_base)
        llContent = findViewById(R.id.ll_content)
        loadingView = findViewById(R.id.loading_view)
        loadingView.setCanReload(false)
        LoadingViews.setupLoadingView(this, loadingView)
        // A missing or non-Company extra leaves mCompany unset, so the screen then depends on the
        // code extra or on a fetched company.
        val obj = intent.getSerializableExtra("company") as? Company
        if (obj != null) {
            mCompany = obj
        }
        code = intent.getStringExtra("code")
        // The subclass view is added and prepared before the first fetch, so its views already
        // exist when a result arrives.
        llContent.addView(createContentView())
        onPrepareContent()
        reloadData()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        mCompany = intent?.getSerializableExtra("company") as Company
        reloadData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSignEvent(eventObj: IntObjectPair) {
        if (eventObj.key == 0 || eventObj.key == 1) {
            reloadData()
        }
    }

    /**
     * The code extra takes precedence over mCompany.code, and with neither of them no fetch
     * starts. mCompanyLogic, which onPreInit creates, must already exist when onCreate calls this.
     */
    open fun reloadData() {
        val code = code
        if (code != null) {
            loadingView.retry()
            mCompanyLogic.fetchCompanyDetail(code, null)
        } else {
            val code1 = mCompany!!.code
            if (code1 != null) {
                loadingView.retry()
                mCompanyLogic.fetchCompanyDetail(code1, null)
            }
        }
    }

    override fun handleMessage(message: Message?): Boolean {
        when (message?.what) {
            51 -> {
                loadingView.hide()
                onCompanyLoaded()
            }

            52 -> {
                loadingView.showError()
                onLoadError(mCompanyLogic.detailError)
            }
        }
        // Every message, handled here or not, is still passed on to the base handler.
        return super.handleMessage(message)
    }

    open fun onPrepareContent() {

    }

    abstract fun onLoadError(error: CbsAPIError?)

    abstract fun createContentView(): View

    abstract fun renderCompany()

    @SuppressLint("SetTextI18n")
    private fun onCompanyLoaded() {
        val dto = mCompanyLogic.companyDetail
        val com = dto?.company

        com?.apply {
            mCompany = this
            renderCompany()
        }
    }

    public override fun onPreInit() {
        mCompanyLogic = CompanyLogic(this, mHandler)
    }

    companion object CompanyDetailLauncher {

        /**
         * NEW_TASK lets this overload start from a non-activity Context; the Company overload
         * below does not set it.
         */
        fun launch(context: Context, type: Int, code: String) {
            val startActivity: Intent = Intent(context, getActivityClass(type))
            startActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity.putExtra("code", code)
            context.startActivity(startActivity)
        }

        fun launch(context: Context, type: Int, company: Company) {
            val intent: Intent = Intent(context, getActivityClass(type))
            intent.putExtra("company", company)
            context.startActivity(intent)
        }

        /**
         * For example, type 1 gives the finance screen, 2 gives the stock screen, and 0, 3 or any
         * other value gives the synthesis screen.
         */
        fun getActivityClass(type: Int): Class<out CompanyDetailBaseActivity> {
            return when (type) {
                1 -> CompanyDetailFinanceActivity::class.java
                2 -> CompanyDetailStockActivity::class.java
                else -> CompanyDetailSynthesisActivity::class.java
            }
        }
    }
}
