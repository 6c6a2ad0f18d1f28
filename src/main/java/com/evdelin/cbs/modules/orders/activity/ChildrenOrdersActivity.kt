/*
 * Shows the child orders of one parent order, named by the token in the starting intent, and lets
 * the user open payment for any child. onPreInit builds the OrderLogic with the base class's
 * mHandler, and onCreate asks it to load the order. The result comes back as message 127 or 128,
 * which refills or reports on the shared children list that the adapter displays. EventBus events
 * with key 12 mark children as paid in place, so registration in onCreate must be paired with the
 * unregistration in onDestroy.
 */
package com.evdelin.cbs.modules.orders.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Message
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdelin.cbs.R
import com.evdelin.cbs.api.model.OrderBean
import com.evdelin.cbs.base.BaseCbsActivity
import com.evdelin.cbs.event.IntObjectPair
import com.evdelin.cbs.order.list.SplitOrderAdapter
import com.evdelin.cbs.order.logic.OrderLogic
import com.evdelin.cbs.util.showToast
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChildrenOrdersActivity : BaseCbsActivity() {
    companion object {
        fun start(context: Context, token: String) {
            val intent = Intent(context, ChildrenOrdersActivity::class.java)
            intent.putExtra("token", token)
            context.startActivity(intent)
        }
    }

    private lateinit var recyclerContent: RecyclerView
    private lateinit var mOrderLogic: OrderLogic
    private var token: String? = null
    /**
     * This same list instance is handed to the adapter, so it is changed in place and then
     * followed by notifyDataSetChanged rather than being replaced.
     */
    private val children = ArrayList<OrderBean>()

    /**
     * Code 127 replaces the list with the loaded order's children, and code 128 shows the error
     * message. Every code still reaches super.
     */
    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            127 -> {
                val order = mOrderLogic.order
                if (order != null) {
                    // Clearing first stops a reload from duplicating rows; if the order has null
                    // children, the list ends up empty.
                    this.children.clear()
                    order.children?.let {
                        this.children.addAll(it)
                    }
                    recyclerContent.adapter?.notifyDataSetChanged()
                }
            }
            128 -> {
                mOrderLogic.error?.message?.let { showToast(it) }
            }
        }
        return super.handleMessage(msg)
    }

    override fun onPreInit() {
        // This must run before onCreate calls loadOrder, because mOrderLogic is lateinit.
        mOrderLogic = OrderLogic(this, mHandler)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        inflateContent(R.layout.activity_children_order)
        setTitle("子订单")
        recyclerContent = findViewById(R.id.recycler_content)
        recyclerContent.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        token = intent.getStringExtra("token")
        if (token == null) {
            finish()
        }
        recyclerContent.adapter = SplitOrderAdapter(children) { bean ->
            PayOrderActivity.start(this, bean.token, bean.original_amount, children.count {
                it.state == "order_placed"
            })
        }
        mOrderLogic.loadOrder(token!!)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAuthEvent(eventObj: IntObjectPair) {
        // Key 12 carries the token of a paid order; only matching children are updated locally,
        // without reloading from the server.
        if (eventObj.key == 12) {
            (eventObj.value as? String)?.let { token ->
                this.children.forEach {
                    if (it.token == token) {
                        it.state = "paid"
                        it.human_state = "已支付"
                    }
                }
                recyclerContent.adapter?.notifyDataSetChanged()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Without this, the bus would keep delivering events to a destroyed activity.
        EventBus.getDefault().unregister(this)
    }
}
