/*
 * Shows the presenter's portfolio list and lets the user create, rename and delete portfolios.
 * onCreateView builds the view once and caches it, taking the list from
 * PortfoliosPresenter.instance.portfolioSet or an empty list. onActivityCreated then wires the
 * adapter's delete and edit callbacks and the create row, and registers handler3 with the
 * presenter. Each action shows the loading view and calls the presenter. The result message comes
 * back to handler3, which hides the loading view, shows a toast and on success redraws the list;
 * handler3 stays registered until onDestroy.
 */
package com.evdelin.cbs.modules.portfolio.manage.view

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdelin.cbs.R
import com.evdelin.cbs.api.model.PortfolioBean
import com.evdelin.cbs.app.application.CBSApplication
import com.evdelin.cbs.base.InputDialogFragment
import com.evdelin.cbs.portfolio.logic.PortfoliosPresenter
import com.evdelin.cbs.portfolio.PortfolioManageAdapter
import com.evdelin.cbs.widget.loading.LoadingViews
import com.evdelin.framework.widget.LoadingView
import app.fragment.BaseFragment
import com.evdelin.framework.utils.ToastUtils

@SuppressLint("HandlerLeak")
class PortfolioListFragment : BaseFragment() {

    /**
     * Shared singleton used to read the list, to send every change and to register and unregister
     * handler3.
     */
    private val portfolioManager = PortfoliosPresenter.instance

    private lateinit var rlCraete: RelativeLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var portfolioAdapter: PortfolioManageAdapter
    /**
     * Assigned once in onCreateView; the fragment never adds to or removes from it, it only reads
     * positions and asks the adapter to redraw.
     */
    private var portfolioData: ArrayList<PortfolioBean>? = null
    private lateinit var loadingView: LoadingView
    /**
     * Cached so a recreated view reuses the same inflated layout; the lateinit views above are
     * assigned only inside the null check.
     */
    private var rootView: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView == null) {
            // Inflated with no parent, so nothing is attached here; the returned view is attached
            // by the fragment manager.
            rootView = inflater.inflate(R.layout.fragment_portfolio_list, null)
            val set = portfolioManager.portfolioSet
            portfolioData = set?.portfolios ?: ArrayList()
            rlCraete = rootView!!.findViewById(R.id.rl_create)
            recyclerView = rootView!!.findViewById(R.id.recycler_view)
            recyclerView.layoutManager = LinearLayoutManager(activity!!, LinearLayoutManager.VERTICAL, false)
            loadingView = rootView!!.findViewById(R.id.loading_view)
            // The loading view is shown by retry() before each presenter call and hidden again in
            // handler3.
            loadingView.setCanReload(false)
            LoadingViews.setupLoadingView(activity, loadingView)
        }
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Looks up the id at the tapped position; if the list, the entry or its id is null,
        // nothing is shown or sent. Both the position and the id go to deletePortfolio.
        val deleteClick: (Int) -> Unit = { position ->
            portfolioData?.get(position)?.id?.let {
                loadingView.retry()
                portfolioManager.deletePortfolio(position, it)
            }
        }
        // Opens the input dialog prefilled with the current name, or empty if it is null; on
        // confirm the portfolio's id, which must be non-null, and the typed text go to
        // renamePortfolio. No dialog opens while fragmentManager is null.
        val editClick: (Int) -> Unit = { position ->
            val portfolioBean = portfolioData!![position]
            fragmentManager?.let { manager ->
                InputDialogFragment.show(manager, CBSApplication.getInstance().getString(R.string.edit_portfolio_title), portfolioBean.name
                        ?: "", "", object : InputDialogFragment.ConfirmListener {
                    override fun onConfirm(input: String) {
                        loadingView.retry()
                        portfolioManager.renamePortfolio(portfolioBean.id!!, input)
                    }
                })
            }
        }
        portfolioAdapter = PortfolioManageAdapter(portfolioData!!, deleteClick, editClick)
        recyclerView.adapter = portfolioAdapter
        // Registered after the adapter is assigned, because handler3 calls
        // portfolioAdapter.notifyDataSetChanged on the success codes.
        portfolioManager.addHandler(handler3)

        rlCraete.setOnClickListener {
            fragmentManager?.let { manager ->
                InputDialogFragment.show(manager, CBSApplication.getInstance().getString(R.string.create_portfolio_title), "", CBSApplication.getInstance().getString(R.string.create_portfolio_hint), object: InputDialogFragment.ConfirmListener {
                    override fun onConfirm(input: String) {
                        loadingView.retry()
                        portfolioManager.createPortfolio(input)
                    }
                })
            }
        }
    }

    /**
     * A no-argument Handler binds to the looper of the thread that creates the fragment. Every
     * message hides the loading view first, even a code not listed below.
     */
    private val handler3 = object : Handler() {
        override fun handleMessage(msg: Message) {
            loadingView.hide()
            // Result codes posted by the portfolio presenter
            when (msg.what) {
                // Codes come in pairs: 129, 131 and 133 show a toast and redraw the list, while
                // 130, 132 and 134 only show a toast, so a failure leaves the list as drawn.
                129 -> {
                    ToastUtils.show("创建分组成功")
                    portfolioAdapter.notifyDataSetChanged()
                }
                130 -> {
                    ToastUtils.show("创建分组失败")
                }
                131 -> {
                    ToastUtils.show("修改分组成功")
                    portfolioAdapter.notifyDataSetChanged()
                }
                132 -> {
                    ToastUtils.show("修改分组失败")
                }
                133 -> {
                    ToastUtils.show("删除分组成功")
                    portfolioAdapter.notifyDataSetChanged()
                }
                134 -> {
                    ToastUtils.show("删除分组失败")
                }
            }
        }
    }

    override fun onDestroy() {
        // Drops queued results before unregistering, so none is handled after destroy.
        handler3.removeCallbacksAndMessages(null)
        portfolioManager.removeHandler(handler3)
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        fun newInstance(): PortfolioListFragment {
            val fragment = PortfolioListFragment()
            return fragment
        }

    }
}
