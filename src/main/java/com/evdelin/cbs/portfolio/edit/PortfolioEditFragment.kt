/*
 * A dialog that lets the user choose which portfolios hold one stock code and then saves that
 * choice in one batch. show passes the code in the arguments. onCreateView builds the views first,
 * then onActivityCreated reads the code, preselects every portfolio that already holds it,
 * attaches the adapter and registers handler with PortfoliosPresenter. Taps in the adapter toggle
 * ids in selectedIds, confirm sends them to batchUpdatePortfolios, and a new portfolio is created
 * through an input dialog. Results arrive as messages to handler, which shows a toast and closes
 * the dialog after a successful update. onDestroy unregisters handler.
 */
package com.evdelin.cbs.portfolio.edit

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdelin.framework.utils.ToastUtils
import com.evdelin.cbs.R
import com.evdelin.cbs.app.application.CBSApplication
import com.evdelin.cbs.base.BaseDialogFragment
import com.evdelin.cbs.base.InputDialogFragment
import com.evdelin.cbs.portfolio.adapter.PortfolioAdapter
import com.evdelin.cbs.portfolio.logic.PortfoliosPresenter
import com.evdelin.framework.widget.LoadingView

/**
 * 修改自选列表
 */
class PortfolioEditFragment: BaseDialogFragment() {

    /**
     * Kept across view recreation: onCreateView inflates only while this is null and returns the
     * same view afterwards.
     */
    private var rootView: View? = null
    private lateinit var tvCancel: TextView
    private lateinit var tvConfirm: TextView
    private lateinit var loadingView: LoadingView
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: PortfolioAdapter

    /**
     * The stock code this dialog edits. A null code dismisses the dialog before anything is set
     * up.
     */
    private var code: String? = null
    /**
     * Toast text for a successful save, chosen once from whether the stock was already in any
     * portfolio.
     */
    private var resultMessage: String = ""
    /**
     * Ids of the portfolios that should hold the code. The adapter reads this list to show the
     * selection, and the toggle callback changes it on each tap.
     */
    private val selectedIds = arrayListOf<Int>()

    companion object {

        fun show(fragmentManager: FragmentManager, code: String?) {
            val fragment = PortfolioEditFragment()
            val bundle = Bundle()
            bundle.putString("code", code)
            fragment.arguments = bundle
            // Shown with an empty tag.
            fragment.show(fragmentManager, "")
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        code = arguments?.getString("code")
        // Returning here skips the adapter setup and the handler registration.
        if (code == null) {
            dismiss()
            return
        }

        // Without a loaded portfolio set, nothing is preselected and no adapter is attached, but
        // the handler is still registered below.
        PortfoliosPresenter.instance.portfolioSet?.let { portfolioSet ->
            portfolioSet.portfolios?.let { portfolios ->
                // 找到已与当前股票相关的自选列表
                for (portfolio in portfolios) {
                    // A portfolio is preselected when any of its companies has the same code. If
                    // the code is in two portfolios, both ids are added, each once.
                    portfolio.companies?.find { it.code == code }?.let {
                        selectedIds.add(portfolio.id!!)
                    }
                }

                // 设置结果提示语
                resultMessage = if (selectedIds.isEmpty()) {
                    "添加成功"
                } else {
                    "修改成功"
                }

                // 初始化Adapter
                adapter = PortfolioAdapter(portfolios, selectedIds, {
                    // 创建新的Portfolio
                    showCreateDialog()
                }, {
                    // A null id is ignored. Otherwise the id is removed if present or added if
                    // absent, and the whole list is redrawn to show the change.
                    if (it != null) {
                        if (selectedIds.contains(it)) {
                            selectedIds.remove(it)
                        } else {
                            selectedIds.add(it)
                        }
                        adapter.notifyDataSetChanged()
                    }
                })
                // recyclerView already exists here because onCreateView runs before
                // onActivityCreated.
                recyclerView.adapter = adapter
            }
        }

        // 添加自选列表结果回调
        PortfoliosPresenter.instance.addHandler(handler)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.dialog_fragment_edit_portfolio, null)
            rootView?.let {
                loadingView = it.findViewById(R.id.loading_view)
                loadingView.setCanReload(false)
                loadingView.setLoadingText("")

                recyclerView = it.findViewById(R.id.recycler_portfolios)
                // Uses activity!!, so the fragment must be attached when the view is first built.
                recyclerView.layoutManager = LinearLayoutManager(activity!!, LinearLayoutManager.VERTICAL, false)

                tvCancel = it.findViewById(R.id.tv_cancel)
                tvConfirm = it.findViewById(R.id.tv_confirm)

                bindClickListeners()
            }
        }

        return rootView
    }

    override fun onDestroy() {
        // Pending messages are dropped before unregistering, so none are handled after the
        // fragment is destroyed.
        handler.removeCallbacksAndMessages(null)
        // 移除自选列表结果回调
        PortfoliosPresenter.instance.removeHandler(handler)
        super.onDestroy()
    }

    private fun bindClickListeners() {
        tvCancel.setOnClickListener {           // 取消
            dismiss()
        }
        tvConfirm.setOnClickListener {          // 确认
            // loadingView.retry() is called before the request, and handler hides the loading view
            // when any result message arrives.
            loadingView.retry()

            // Sends the whole current selection for this code, not just the entries that changed.
            PortfoliosPresenter.instance.batchUpdatePortfolios(code!!, selectedIds)
        }
    }

    @SuppressLint("HandlerLeak")
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            // Every message hides the loading view, including codes that neither when block
            // matches.
            loadingView.hide()
            when (msg.what) {
                129 ->   //创建自选列表成功
                    ToastUtils.show("创建成功")

                130 ->    //创建自选列表失败
                    ToastUtils.show("创建失败")

                141 ->      // 添加自选列表成功
                    ToastUtils.show(resultMessage)

                142 ->       // 添加自选列表失败
                    ToastUtils.show("操作失败")
            }

            // This second pass handles effects beyond the toast: a created portfolio redraws the
            // list, and a successful update closes the dialog if it is still showing.
            when (msg.what) {
                129 -> adapter.notifyDataSetChanged()

                141 -> {    // 添加自选列表成功
                    if (dialog?.isShowing!!) {
                        dismiss()
                    }
                }
            }
        }
    }

    /**
     * 显示创建新Portfolio对话框
     */
    private fun showCreateDialog() {
        // The input dialog opens with empty content. On confirm, the entered text is passed
        // unchanged to createPortfolio, and its result arrives later at handler.
        InputDialogFragment.show(fragmentManager!!,
            CBSApplication.getInstance().getString(R.string.create_portfolio_title),
            "",
            CBSApplication.getInstance().getString(R.string.create_portfolio_hint),
            object : InputDialogFragment.ConfirmListener {
                override fun onConfirm(content: String) {
                    loadingView.retry()

                    // 创建自选列表
                    PortfoliosPresenter.instance.createPortfolio(content)
                }
            })
    }
}
