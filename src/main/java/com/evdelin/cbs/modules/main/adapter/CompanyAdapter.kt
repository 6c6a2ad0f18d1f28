/*
 * Shows a list of companies as fixed-height rows with a name, code, score, valuation light and
 * price with currency symbol. Each bind parses the rank string into a level that drives the
 * light's label, color, icon and tap behavior. A level of -1 means the rank could not be parsed, 0
 * means the value is locked behind VIP, and any other level is named through
 * getValuationLevelName. Row taps report the bound position to the caller's lambda.
 */
package com.evdelin.cbs.modules.main.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdelin.framework.utils.DensityUtils
import com.evdelin.cbs.R
import com.evdelin.cbs.api.model.Company
import com.evdelin.cbs.modules.orders.activity.BuyVIPActivity
import com.evdelin.cbs.util.formatPrice
import com.evdelin.cbs.util.getAbilityColor
import com.evdelin.cbs.util.getAbilityIcon
import com.evdelin.cbs.util.getCurrencySymbol
import com.evdelin.cbs.util.getValuationLevelName

class CompanyAdapter(private val companySet: List<Company>, private val holdItemClick: (position: Int) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int {
        return companySet.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is CompanyViewHolder) return
        companySet[position].let { data ->
            holder.tvCompany.text = data.name
            holder.tvCode.text = data.code
            holder.tvCBSScore.text = data.cbs_score

            // The rank is parsed through Float so that "3.0" gives 3 and "3.7" truncates to 3. An
            // empty or non-numeric rank throws and falls back to -1.
            val level = try {
                data.cbs_price_score_rank.toFloat().toInt()
            } catch (e: Exception) {
                e.printStackTrace()
                -1
            }

            holder.tvLight.text =when (level) {
                -1 -> "暂无数据"
                0 -> holder.itemView.context.resources.getString(R.string.vip_to_unlock)
                else -> getValuationLevelName(level)
            }


            // Any exception from the color lookup is only printed. The text then keeps its current
            // color, which on a recycled row may be the previous item's.
            try {
                holder.tvLight.setTextColor(holder.itemView.context.resources.getColor(getAbilityColor(level)))
            } catch (e: Exception) {
                e.printStackTrace()
            }

            holder.ivLight.setImageResource(getAbilityIcon(level))

            holder.tvClosePrice.text = "${getCurrencySymbol(data.market.orEmpty())}${formatPrice(data.price)}"

            // The position captured here is the one at bind time.
            holder.itemView.setOnClickListener {
                holdItemClick(position)
            }

            // Only level 0 reacts to a tap, which opens the VIP purchase screen. Every other level
            // installs a listener that does nothing.
            holder.tvLight.setOnClickListener {
                when (level) {
                    0 -> {
                        BuyVIPActivity.launch(holder.tvLight.context, "灯号-标准版可见", "自选列表页")
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = View.inflate(parent.context, R.layout.adapter_daily_hot_company, null)
        return CompanyViewHolder(view)
    }

    class CompanyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvCompany: TextView
        val tvCode: TextView
        val tvClosePrice: TextView
        val tvCBSScore: TextView
        val tvLight: TextView
        val ivLight: ImageView

        init {
            tvCompany = itemView.findViewById(R.id.tv_company)
            tvCode = itemView.findViewById(R.id.tv_code)
            tvClosePrice = itemView.findViewById(R.id.tv_close_price)
            tvCBSScore = itemView.findViewById(R.id.tv_cbs_score)
            tvLight = itemView.findViewById(R.id.tv_light)
            ivLight = itemView.findViewById(R.id.iv_light)
            // The view is inflated without a parent, so layout params are set here to give each
            // row full width and a height of 50 dp converted to pixels.
            itemView.layoutParams = RecyclerView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(50))
        }
    }
}
