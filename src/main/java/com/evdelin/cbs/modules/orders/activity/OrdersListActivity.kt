/*
 * Shows the user's orders page by page in a refreshable list, and lets them pay for or cancel
 * orders. Every load goes through OrderLogic.loadOrders(pageNumber); page results return as
 * messages 113 or 114, and cancellation results as 125 or 126. pageNumber is shared state: it is
 * reset to 1 on resume, on pull-to-refresh and after a cancel, and it advances only when a page
 * brings at least one order, so load-more requests the next page. The orders list backs the
 * adapter and is modified in place.
 */
package com.evdelin.cbs.modules.orders.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Message
import com.evdelin.cbs.R
import com.evdelin.cbs.api.model.OrderBean
import com.evdelin.cbs.base.BaseCbsActivity
import com.evdelin.cbs.order.list.PlanOrderAdapter
import com.evdelin.cbs.order.logic.OrderLogic
import com.evdelin.cbs.util.showToast
import com.evdelin.cbs.widget.recyclerview.CbsRefreshRecyclerView
import com.evdelin.framework.widget.LoadingView
import com.netease.hearttouch.htrefreshrecyclerview.HTLoadMoreListener
import com.netease.hearttouch.htrefreshrecyclerview.HTRefreshListener

class OrdersListActivity : BaseCbsActivity() {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, OrdersListActivity::class.java)
            context.startActivity(intent)
        }
    }

    private lateinit var recyclerContent: CbsRefreshRecyclerView
    private lateinit var mOrderLogic: OrderLogic
    private val orders = ArrayList<OrderBean>()
    /**
     * This is the 1-based page that the next loadOrders call asks for.
     */
    private var pageNumber = 1

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            // 获取订单列表
            113 -> {
                mOrderLogic.orders?.let {

                    it.ui?.let { ui ->
                        if (ui.current_page == 1) {
                            // Only a page-1 response clears the list, so a refresh replaces the
                            // rows while load-more appends to them; the old rows stay visible
                            // until the response arrives.
                            orders.clear()
                        }
                        // The argument is true only when the server reports a next page, which
                        // leaves load-more available.
                        recyclerContent.setRefreshCompleted(ui.next_page != null)
                    }

                    it.orders?.let { orders ->
                        if (orders.isNotEmpty()) {
                            // An empty page leaves pageNumber unchanged; after page 1 returns
                            // orders it becomes 2, and load-more then requests page 2.
                            pageNumber++
                            this.orders.addAll(orders)
                        }
                    }
                    recyclerContent.adapter?.notifyDataSetChanged()
                }
            }
            114 -> {
                // Keeps load-more available so the failed page can be requested again.
                recyclerContent.setRefreshCompleted(true)
                mOrderLogic.error?.message?.let {
                    showToast(it)
                }
            }
            // 取消订单成功
            125 -> {
                hideLoading()
                showToast("取消订单成功")
                // 重新加载一次新的数据
                pageNumber = 1
                // Reloading from page 1 shows the cancelled order's new state.
                mOrderLogic.loadOrders(pageNumber)
            }
            126 -> {
                hideLoading()
                mOrderLogic.error?.let {
                    showToast(it.message)
                }
            }
        }
        return super.handleMessage(msg)
    }

    override fun onPreInit() {
        mOrderLogic = OrderLogic(this, mHandler)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        inflateContent(R.layout.activity_orders_list)
        setTitle("我的订单")
        recyclerContent = findViewById(R.id.recycler_content)
        val loadingView: LoadingView = findViewById(R.id.loading_view)
        // The first lambda handles paying for an order and the trailing one handles cancelling it.
        recyclerContent.adapter = PlanOrderAdapter(orders, {
            // 跳转支付页面
            if (it.children.isNullOrEmpty()) {
                // An order with no children is paid directly with its amount and 0; an order with
                // children opens the child list so each child can be paid separately.
                PayOrderActivity.start(this, it.token, it.amount, 0)
            } else {
                it.token?.let { token ->
                    ChildrenOrdersActivity.start(this, token)
                }
            }
        }) {
            // 取消订单 - 如果已部分支付，就提示用户
            if (it.state == "partially_paid") {
                // Partially paid orders only get this message; states other than partially_paid
                // and order_placed are ignored.
                showToast("您已经支付部分订单，\n当前订单无法取消")
            } else if (it.state == "order_placed") {
                it.token?.let { token ->
                    showLoading()
                    // The loading indicator shown here is hidden again when message 125 or 126
                    // arrives.
                    mOrderLogic.cancelOrder(token)
                }
            }
        }

        recyclerContent.setOnRefreshListener(object : HTRefreshListener {
            override fun onRefresh() {
                pageNumber = 1
                mOrderLogic.loadOrders(pageNumber)
            }
        })

        recyclerContent.setOnLoadMoreListener(object : HTLoadMoreListener {
            override fun onLoadMore() {
                // This uses pageNumber as left by the last non-empty page.
                mOrderLogic.loadOrders(pageNumber)
            }

        })
    }

    override fun onResume() {
        super.onResume()
        pageNumber = 1
        // onCreate never loads, so this does the first load and also reloads page 1 each time the
        // screen returns, for example after a payment.
        mOrderLogic.loadOrders(pageNumber)
    }
}
