/*
 * Shows the child orders of a split order, with a fixed notice row above them. Position 0 is
 * always the notice, and position n shows orders[n - 1], so the item count is one more than the
 * number of orders. Each child row shows its status, serial number and amount. Its pay button is
 * shown, and forwards taps to holdPay, only while the child's state is "order_placed".
 */
package com.evdelin.cbs.order.list

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdelin.framework.utils.ColorUtils
import com.evdelin.framework.utils.DensityUtils
import com.evdelin.cbs.R
import com.evdelin.cbs.api.model.OrderBean
import com.evdelin.cbs.util.addRangeBorders

/**
 * 子订单列表
 */
class SplitOrderAdapter(private val orders: List<OrderBean>, private val holdPay: (order: OrderBean) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Builds the notice row entirely in code as a full-width padded TextView with fixed colours,
     * 14sp text and a fixed message telling the user to pay each sub-order in turn.
     */
    class NoticeViewHolder(view: TextView) : RecyclerView.ViewHolder(view) {
        init {
            view.layoutParams = RecyclerView.LayoutParams(-1, -2)
            view.setPadding(DensityUtils.dp2px(16), DensityUtils.dp2px(10), DensityUtils.dp2px(16), DensityUtils.dp2px(10))
            view.setBackgroundColor(ColorUtils.getColor(R.color.brown_50))
            view.setTextColor(ColorUtils.getColor(R.color.orange600))
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            view.text = "该订单已拆分为多个子订单，请按照指引逐个完成支付"
        }
    }

    /**
     * Inflated without a parent, so init restores full-width, wrap-content params and draws the
     * pay button's rounded border.
     */
    class SplitOrderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val statusView: TextView = itemView.findViewById(R.id.tv_status)
        val tokenView: TextView = itemView.findViewById(R.id.tv_token)
        val originalAmountView: TextView = itemView.findViewById(R.id.tv_original_amount)
        val payView: TextView = itemView.findViewById(R.id.tv_pay)

        init {
            itemView.layoutParams = RecyclerView.LayoutParams(-1, -2)
            payView.addRangeBorders(DensityUtils.dp2px(45), DensityUtils.dp2px(1) / 2, ColorUtils.getColor(R.color.neptune))
        }
    }

    // 第 0 项为拆单提示
    override fun getItemCount(): Int =  orders.size + 1

    /**
     * The notice holder needs no binding; for child rows the adapter position is shifted by one,
     * so position 1 binds orders[0].
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SplitOrderViewHolder) {
            val order = orders[position - 1]
            holder.statusView.text = order.human_state
            holder.tokenView.text = order.sn
            holder.originalAmountView.text = order.original_amount
            holder.payView.setTextColor(ColorUtils.getColor(if (order.state == "order_placed") R.color.neptune else R.color.orange400))
            // Only unpaid children show a pay button, so the orange colour chosen above never
            // appears on a visible button.
            holder.payView.visibility = if (order.state == "order_placed") View.VISIBLE else View.GONE
            // A new listener is attached on each bind, so a recycled row pays for the order it
            // currently shows.
            holder.payView.setOnClickListener(PayClickListener(order, this, position))
        }
    }

    /**
     * View type 0 is produced only for position 0, so exactly one notice holder is created.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = if (viewType == 0) {
        NoticeViewHolder(TextView(parent.context))
    } else {
        SplitOrderViewHolder(View.inflate(parent.context, R.layout.adapter_children_order_list, null))
    }

    /**
     * With three orders there are four items, with types 0, 1, 1, 1.
     */
    override fun getItemViewType(position: Int): Int = if (position == 0) 0 else 1

    /**
     * Keeps the bound order and the adapter so that a tap can reach the adapter's private holdPay.
     */
    private class PayClickListener(val order: OrderBean, val adapter: SplitOrderAdapter, position: Int) : View.OnClickListener {
        override fun onClick(v: View?) {
            // The state is checked again at tap time, so a tap on an order that is not
            // "order_placed" does nothing.
            if (order.state == "order_placed") {
                adapter.holdPay(order)
            }
        }
    }

}
