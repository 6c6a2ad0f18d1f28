/*
 * Shows a company's danger signals as a list, or a hint panel when the request fails or the
 * company is flagged as financial. newInstance packs the code, name and financial flag into the
 * fragment arguments. onCreateView inflates the root view once and binds the widgets, init creates
 * a CompanyLogic tied to mHandler, and onActivityCreated starts the request. The logic answers
 * with message 59 or 60, which handleMessage turns into the list or the error hint. The widgets
 * are lateinit, so onCreateView must bind them before onActivityCreated or handleMessage touches
 * them.
 */
package com.evdelin.cbs.modules.company.dcf

import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.fragment.BaseFragment
import com.evdelin.cbs.R
import com.evdelin.cbs.manager.GlobalStorageManager
import com.evdelin.cbs.modules.auth.activity.AuthActivity
import com.evdelin.cbs.modules.company.activity.CompanyDetailActivity
import com.evdelin.cbs.modules.company.adapter.DangerListAdapter
import com.evdelin.cbs.modules.company.logic.CompanyLogic
import com.evdelin.cbs.modules.company.popup.NoticeFragment
import com.evdelin.cbs.modules.orders.activity.BuyVIPActivity
import com.evdelin.cbs.widget.loading.LoadingViews
import com.evdelin.framework.widget.LoadingView

class RiskWarningFragment : BaseFragment() {

    /**
     * Cached root view: onCreateView inflates only while this is null, so a recreated view reuses
     * the same widgets and the lateinit fields stay bound to them.
     */
    private var rootView: View? = null
    private lateinit var recyclerContent: RecyclerView

    private lateinit var companyLogic: CompanyLogic
    private lateinit var companyCode: String

    companion object {
        /**
         * These keys must match the ones read in onActivityCreated: the code is required there,
         * while the name is only checked for presence.
         */
        fun newInstance(name: String, code: String, isFinance: Boolean): RiskWarningFragment {
            val f = RiskWarningFragment()
            val bundle = Bundle()
            bundle.putString("company_code", code)
            bundle.putString("company_name", name)
            bundle.putBoolean("is_finance", isFinance)
            f.arguments = bundle
            return f
        }
    }

    private lateinit var layoutBankingInvalid: View
    private lateinit var layoutActionSee: RelativeLayout
    private lateinit var tvTipTitle: TextView
    private lateinit var tvFreeView: TextView
    private lateinit var tvActionSee: TextView
    private lateinit var ivError: ImageView
    private lateinit var loadingView: LoadingView

    // shows the hint that matches the error code of the danger-signal request
    private fun updateErrorView() {
        // With no stored error nothing changes, and a code other than the three below leaves every
        // hint view as it was.
        val error = companyLogic.error ?: return
        // Code 10121 shows only the action row, with the tip title and free-view link hidden.
        if (error.code == 10121) {
            layoutActionSee.visibility = View.VISIBLE
            tvTipTitle.visibility = View.GONE
            tvFreeView.visibility = View.GONE
        } else if (error.code == 10122) {
            // Code 10122 shows the full row and relabels the action text with the unlock string.
            layoutActionSee.visibility = View.VISIBLE
            tvTipTitle.visibility = View.VISIBLE
            tvFreeView.visibility = View.VISIBLE
            tvActionSee.text = resources.getString(R.string.company_unlock_see)
        } else if (error.code == 10123) {
            // Code 10123 shows the same banking-invalid panel that the financial-flag path in
            // onActivityCreated shows.
            layoutBankingInvalid.visibility = View.VISIBLE
        }
    }

    private fun showDangerSignals() {
        // If there is no body, the list keeps its current adapter; a null signal list is replaced
        // by an empty one, so the adapter gets no rows.
        val resp = companyLogic.dangerResp ?: return
        recyclerContent.adapter = DangerListAdapter(
                activity!!, resp.danger_signals ?: ArrayList()
        ) { title: String, content: String ->
            val fragmentManager = fragmentManager
            // The adapter's item callback opens a NoticeFragment with that item's title and
            // content; this is skipped while the fragment has no fragment manager.
            if (fragmentManager != null) {
                NoticeFragment.newInstance(title, content).show(fragmentManager, "")
            }
        }
    }

    public override fun init() {
        super.init()
        val ctx = activity!!
        // Results from the logic come back through mHandler to handleMessage, so companyLogic must
        // exist before onActivityCreated calls fetchDangerSignals.
        companyLogic = CompanyLogic(ctx, mHandler)
    }

    override fun handleMessage(msg: Message): Boolean {
        // Once the fragment is detached, a late message is dropped and returns false, so no widget
        // is touched.
        if (activity == null) return false
        loadingView.hide()
        when (msg.what) {
            // Message 59 follows a successful danger-signal fetch (body in dangerResp); 60 follows
            // a failure (error in companyLogic.error).
            59 -> showDangerSignals()
            60 -> {
                loadingView.hide()
                ivError.visibility = View.VISIBLE
                updateErrorView()
            }
        }
        return super.handleMessage(msg)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The financial flag skips the request entirely: the code is never read and no click
        // listeners are attached.
        if (arguments?.getBoolean("is_finance") == true) {
            ivError.visibility = View.VISIBLE
            layoutBankingInvalid.visibility = View.VISIBLE
            return
        }
        // the company name must be present, though only the code is used here
        arguments?.getString("company_name")!!
        // The non-null assertion throws if the arguments or the code are missing.
        companyCode = arguments?.getString("company_code")!!

        companyLogic.fetchDangerSignals(companyCode)
        loadingView.retry()
        // Both hint panels start hidden, so only the one chosen by updateErrorView becomes
        // visible.
        layoutActionSee.visibility = View.GONE
        layoutBankingInvalid.visibility = View.GONE


        // This link always opens the detail screen for a fixed code with mode 2, not for
        // companyCode.
        tvFreeView.setOnClickListener {
            CompanyDetailActivity.startByCode(activity!!,
                    "600519", 2)
        }
        tvActionSee.setOnClickListener {
            // Logged-in users go to the VIP purchase screen; everyone else goes to sign-in first.
            if (GlobalStorageManager.getInstance().isLoggedIn) {
                BuyVIPActivity.launch(activity!!,
                        "风险预警-升级可见", "风险预警页")
            } else {
                AuthActivity.start2(activity!!,
                        0, "风险预警页")
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_risk_warning, null)
            rootView?.run {
                recyclerContent = findViewById(R.id.recycler_content)
                ivError = findViewById(R.id.iv_error)
                layoutBankingInvalid = findViewById(R.id.layout_banking_invalid)
                layoutActionSee = findViewById(R.id.layout_login)
                tvActionSee = findViewById(R.id.tv_action_see)
                tvFreeView = findViewById(R.id.tv_free_view)
                tvTipTitle = findViewById(R.id.tv_tip_title)
                recyclerContent.layoutManager = LinearLayoutManager(activity!!,
                        LinearLayoutManager.VERTICAL, false)

                loadingView = findViewById(R.id.loading_view)
                // Reload is disabled, so the loading view only goes away when handleMessage hides
                // it on a result message.
                loadingView.setCanReload(false)
                LoadingViews.setupLoadingView(activity!!, loadingView)
            }
        }
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
