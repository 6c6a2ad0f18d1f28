/*
 * Shows a list of plan orders in a RecyclerView, one row per OrderBean. Each row shows the plan
 * name, status, serial number, expiry time, membership days and amounts. Pay and cancel taps are
 * not handled here; they are passed to the holdPay and holdCancel lambdas supplied by the caller.
 * The action buttons are shown only for orders still awaiting payment.
 */
package com.evdelin.cbs.order.list

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdelin.framework.utils.ColorUtils
import com.evdelin.framework.utils.DensityUtils
import com.evdelin.cbs.R
import com.evdelin.cbs.api.model.OrderBean
import com.evdelin.cbs.util.DateFormatter
import com.evdelin.cbs.util.setRoundBackground
import com.evdelin.cbs.util.addRangeBorders

/**
 * 计划订单列表
 */

class PlanOrderAdapter(private val orders: List<OrderBean>, private val holdPay: (order: OrderBean) -> Unit, private val holdCancel: (order: OrderBean) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Looks up each row's views once so binding does not search the view tree again, and applies
     * the fixed button styling at creation.
     */
    class PlanOrderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = itemView.findViewById(R.id.tv_title)
        val statusView: TextView = itemView.findViewById(R.id.tv_status)
        val tokenView: TextView = itemView.findViewById(R.id.tv_token)
        val timingView: TextView = itemView.findViewById(R.id.tv_timing)
        val serviceLengthView: TextView = itemView.findViewById(R.id.tv_service_length)
        val discountsAmountView: TextView = itemView.findViewById(R.id.tv_discounts_amount)
        val originalAmountView: TextView = itemView.findViewById(R.id.tv_original_amount)
        val cancelButton: TextView = itemView.findViewById(R.id.tv_cancel)
        val confirmButton: TextView = itemView.findViewById(R.id.tv_confirm)
        val actionLayout: LinearLayout = itemView.findViewById(R.id.ll_action)

        init {
            // The row is inflated without a parent, so its XML layout params are lost; this
            // restores MATCH_PARENT (-1) width and WRAP_CONTENT (-2) height.
            itemView.layoutParams = RecyclerView.LayoutParams(-1, -2)
            // The border width is half a dp in pixels using integer division: at 3x density
            // dp2px(1) is 3, so the width is 1 px; at 1x it is 1 / 2 = 0.
            cancelButton.addRangeBorders(DensityUtils.dp2px(45), DensityUtils.dp2px(1) / 2, ColorUtils.getColor(R.color.gray300))
            confirmButton.setRoundBackground(DensityUtils.dp2px(45), 0, 0, ColorUtils.getColor(R.color.neptune))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val order = orders[position]
        if (holder is PlanOrderViewHolder) {
            holder.titleView.text = order.whole_plan_name
            holder.statusView.text = order.human_state
            // Unpaid states ("order_placed" and "partially_paid") get the neptune colour and all
            // others orange; this test must match the visibility check below.
            holder.statusView.setTextColor(ColorUtils.getColor(if (order.state == "order_placed" || order.state == "partially_paid") R.color.neptune else R.color.orange400))
            holder.tokenView.text = order.sn
            holder.timingView.text = DateFormatter.formatShortDateTime(order.expired_at)
            holder.serviceLengthView.text = order.membership_days.toString()
            // The discount is shown as a negative yuan amount, for example a discount_amount of 10
            // is shown as "-¥10".
            holder.discountsAmountView.text = "-¥" + order.discount_amount.toString()
            holder.originalAmountView.text = "¥" + order.original_amount.toString()
            // Pay and cancel are only offered while the order can still be paid; for other states
            // the whole action row is removed from the layout.
            holder.actionLayout.visibility = if (order.state == "order_placed" || order.state == "partially_paid") View.VISIBLE else View.GONE
            // Listeners are set again on every bind, so a recycled holder always reports the order
            // now at its position.
            holder.confirmButton.setOnClickListener { _ ->
                this@PlanOrderAdapter.holdPay(order)
            }
            holder.cancelButton.setOnClickListener { _ ->
                this@PlanOrderAdapter.holdCancel(order)
            }

        }
    }

    override fun getItemCount(): Int = orders.size

    /**
     * Every position uses the same view type, so viewType is not checked.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = PlanOrderViewHolder(View.inflate(parent.context, R.layout.adapter_layout_order_list, null))

}
