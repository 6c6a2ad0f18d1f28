/*
 * Shows the companies of one portfolio, chosen by the "position" argument, and lets the user
 * select companies for removal and drag rows to reorder them. The companies are copied into a
 * local list, and both the adapter and the drag callback change that list. companyIds holds the
 * selection; it is passed to the adapter, and the fragment only reads and clears it. Removal and
 * the new order go to the PortfoliosPresenter singleton, whose result messages reach
 * SortMessageHandler between onCreate and onDestroy. saveSortOrder is public and not called inside
 * the fragment, so the order is sent only when the host calls it.
 */
package com.evdelin.cbs.modules.portfolio.manage.view

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdelin.cbs.R
import com.evdelin.cbs.api.model.Company
import com.evdelin.cbs.api.model.PortfolioBean
import com.evdelin.cbs.base.BaseCbsActivity
import com.evdelin.cbs.portfolio.logic.PortfoliosPresenter
import com.evdelin.cbs.portfolio.StockSelectAdapter
import com.evdelin.cbs.widget.loading.LoadingViews
import com.evdelin.framework.widget.LoadingView
import app.fragment.BaseFragment
import com.evdelin.framework.utils.ToastUtils
import java.util.Collections

@SuppressLint("HandlerLeak")
class StockListFragment : BaseFragment() {

    /**
     * Working copy of the portfolio's companies; its order is the order shown and the order sent
     * by saveSortOrder.
     */
    private val companies = ArrayList<Company>()
    /**
     * Selected company ids, shared with the adapter; its size drives the delete button's alpha and
     * enabled state.
     */
    private val companyIds = ArrayList<String>()

    private lateinit var recyclerView: RecyclerView
    private lateinit var tvDelete: TextView
    private lateinit var stockAdapter: StockSelectAdapter
    private lateinit var loadingView: LoadingView
    private lateinit var itemTouchHelper: ItemTouchHelper

    private var portfolio: PortfolioBean? = null
    private var orderChanged = false
    private var rootView: View? = null

    private val messageHandler = SortMessageHandler()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_stock_list, null)

            // Defaults to 0 when the fragment has no arguments; newInstance always sets it.
            val position = arguments?.getInt("position") ?: 0

            portfolio = PortfoliosPresenter.instance.portfolioSet?.portfolios?.get(position)
            portfolio?.companies?.let { companies.addAll(it) }
            loadingView = rootView!!.findViewById(R.id.loading_view)
            LoadingViews.setupLoadingView(activity!!, loadingView)
            // With no companies the method returns null before the delete button, list and adapter
            // are set up, so no content view is shown; rootView stays cached, and the next call
            // returns it.
            if (companies.isEmpty()) {
                return null
            }

            tvDelete = rootView!!.findViewById(R.id.tv_delete)
            // Starts dimmed and disabled because nothing is selected yet; selectedChanged then
            // keeps it in step with companyIds, e.g. 0 selected gives alpha 0.2 and disabled, 2
            // selected gives alpha 1 and enabled.
            tvDelete.alpha = 0.2f
            tvDelete.isEnabled = false
            recyclerView = rootView!!.findViewById(R.id.recycler_view)
            recyclerView.layoutManager = LinearLayoutManager(activity!!, LinearLayoutManager.VERTICAL, false)
            val selectedChanged: () -> Unit = {
                tvDelete.alpha = if (companyIds.size == 0) 0.2f else 1f
                tvDelete.isEnabled = companyIds.size > 0
            }
            stockAdapter = StockSelectAdapter(companyIds, companies, selectedChanged)
            recyclerView.adapter = stockAdapter
            itemTouchHelper = ItemTouchHelper(ItemMoveCallback())
            itemTouchHelper.attachToRecyclerView(recyclerView)

            tvDelete.setOnClickListener {
                if (companyIds.size == 0) return@setOnClickListener
                loadingView.retry()
                // The id is the one of the portfolio this fragment was built for; a missing id throws here.
                val portfolioId = portfolio?.id ?: throw NullPointerException()
                // The outcome comes back to SortMessageHandler, which hides the loading view shown
                // just above.
                PortfoliosPresenter.instance.removeCompanies(portfolioId, companyIds)
            }
        }
        return rootView
    }

    /**
     * Pairs with addHandler in onCreate, so results still arrive while the view is being
     * recreated.
     */
    override fun onDestroy() {
        super.onDestroy()
        PortfoliosPresenter.instance.removeHandler(messageHandler)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PortfoliosPresenter.instance.addHandler(messageHandler)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Asks the activity to handle back, then sends the current order of companies as string ids;
     * nothing happens when no portfolio was found. The local companyIds shadows the selection
     * field, which is left untouched.
     */
    fun saveSortOrder() {
        portfolio?.let {
            (activity as? BaseCbsActivity)?.handleBack()
            val portfolioId = it.id.toString()
            val companyIds = ArrayList<String>()
            companies.forEach {
                companyIds.add(it.id.toString())
            }
            PortfoliosPresenter.instance.batchSortCompanies(portfolioId, companyIds)
        }
    }

    private inner class ItemMoveCallback : ItemTouchHelper.Callback() {

        /**
         * Rows drag only up and down in a linear list and in all four directions in a grid;
         * swiping is off because swipeFlags is 0.
         */
        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            val dragFlags: Int
            val swipeFlags = 0

            if (recyclerView.layoutManager is GridLayoutManager) {
                dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
                return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags)
            } else {
                dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN
                return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags)
            }

        }

        /**
         * Moves the dragged item by adjacent swaps so the others shift by one, e.g. from 1 to 3
         * swaps (1,2) then (2,3), turning A B C D into A C D B; from 3 to 1 turns it into A D B C,
         * and equal positions change nothing.
         */
        override fun onMove(recyclerView: RecyclerView, source: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            val fromPosition = source.adapterPosition
            val toPosition = target.adapterPosition

            if (fromPosition < toPosition) {
                for (i in fromPosition until toPosition) {
                    Collections.swap(companies, i, i + 1)
                }
            } else if (fromPosition >= toPosition + 1) {
                for (i in fromPosition downTo toPosition + 1) {
                    Collections.swap(companies, i, i - 1)
                }
            }

            // Animates only this step; ItemTouchHelper calls onMove again each time the row passes
            // another.
            stockAdapter.notifyItemMoved(fromPosition, toPosition)
            orderChanged = true
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            stockAdapter.notifyDataSetChanged()
        }

        /**
         * When the drag ends, the highlight set in onSelectedChanged is removed and the whole list
         * is rebound.
         */
        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            viewHolder.itemView.setBackgroundResource(0)
            stockAdapter.notifyDataSetChanged()
        }

        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            // Highlights the row only when a drag starts; ItemTouchHelper passes a null holder
            // only for the idle state.
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                viewHolder!!.itemView.setBackgroundResource(R.drawable.layer_portfolis_drag)
            }
            super.onSelectedChanged(viewHolder, actionState)
        }
    }

    /**
     * Rebuilds the working list from the portfolio and clears the selection. The isInitialized
     * check covers the early null return in onCreateView, where the adapter and the delete button
     * were never set.
     */
    private fun refreshList() {
        this.companies.clear()
        companyIds.clear()
        portfolio?.companies?.let { this.companies.addAll(it) }
        if (!::stockAdapter.isInitialized) return
        stockAdapter.notifyDataSetChanged()
        tvDelete.alpha = 0.2f
        tvDelete.isEnabled = false
    }

    private inner class SortMessageHandler : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Every message, including an unlisted code, hides the loading view first.
            loadingView.hide()
            // Result codes posted by the portfolio presenter
            when (msg.what) {
                // 135 reloads from the portfolio and resets the selection; 143 refreshes the
                // activity and finishes it; 144 refreshes without finishing; 136 only shows a
                // toast.
                135 -> {
                    ToastUtils.show("删除成功")
                    refreshList()
                }
                136 -> {
                    ToastUtils.show("删除失败")
                }
                143 -> {
                    (activity as? BaseCbsActivity)?.refreshDelegate()
                    activity?.finish()
                    ToastUtils.show("排序成功")
                }
                144 -> {
                    (activity as? BaseCbsActivity)?.refreshDelegate()
                    ToastUtils.show("排序失败")
                }
            }
        }
    }

    companion object {

        /**
         * Stores the position in the arguments read by onCreateView, so it survives fragment
         * recreation.
         */
        fun newInstance(position: Int): StockListFragment {
            val fragment = StockListFragment()
            val bundle = Bundle()
            bundle.putInt("position", position)
            fragment.arguments = bundle
            return fragment
        }

    }
}
