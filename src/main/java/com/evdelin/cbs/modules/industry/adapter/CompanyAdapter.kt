/*
 * Binds a fixed list of Company rows into 50dp-tall items showing name, code, score, price with
 * currency symbol, and a valuation light. The light comes from cbs_price_score_rank. Finance
 * companies get a plain dash. Rank 0 is treated as locked and shows a login or professional prompt
 * that opens the matching screen when tapped. Other ranks show an icon and a level name. Row taps
 * report the bound position to holdItemClick.
 */
package com.evdelin.cbs.modules.industry.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdelin.framework.utils.ColorUtils
import com.evdelin.framework.utils.DensityUtils
import com.evdelin.cbs.R
import com.evdelin.cbs.api.model.Company
import com.evdelin.cbs.manager.GlobalStorageManager
import com.evdelin.cbs.modules.auth.activity.AuthActivity
import com.evdelin.cbs.modules.orders.activity.BuyVIPActivity
import com.evdelin.cbs.util.formatPrice
import com.evdelin.cbs.util.getAbilityColor
import com.evdelin.cbs.util.getAbilityIcon
import com.evdelin.cbs.util.getCurrencySymbol
import com.evdelin.cbs.util.getValuationLevelName

class CompanyAdapter(private val companySet: List<Company>, private val holdItemClick: (Int) -> Unit): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount() = companySet.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is CompanyViewHolder -> {
                // The listener captures the position at bind time, so the callback receives the
                // index into companySet as of this bind.
                holder.itemView.setOnClickListener { _ ->
                    holdItemClick(position)
                }

                val data = companySet[position]
                holder.tvCompany.text = data.name
                holder.tvCode.text = data.code
                holder.tvCBSScore.text = data.cbs_score
                holder.tvClosePrice.text = getCurrencySymbol(data.market.orEmpty()) + formatPrice(data.price)
                // Views are recycled, so this branch clears any listener and clickability that an
                // earlier non-finance row may have left on tvLight.
                if (data.isIs_finance) {
                    holder.ivLight.visibility = View.GONE
                    holder.tvLight.text = "--   "
                    holder.tvLight.setTextColor(ColorUtils.getColor(R.color.tv_text_black3))
                    holder.tvLight.setOnClickListener(null)
                    holder.tvLight.isClickable = false
                } else {
                    // 价格评分等级，解析失败时为-1
                    val light = try {
                        data.cbs_price_score_rank.toFloat().toInt()
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                        -1
                    }

                    // Rank 0 is the locked state: no icon is shown, and the prompt depends on
                    // login state, matching the click handling further down.
                    if (light == 0) {
                        holder.ivLight.visibility = View.GONE

                        holder.tvLight.text = if (!GlobalStorageManager.getInstance().isLoggedIn) "[登录]" else "[专业版]"
                    } else {
                        holder.ivLight.visibility = View.VISIBLE
                        holder.ivLight.setImageResource(getAbilityIcon(light))
                        holder.tvLight.text = if (light == -1) "暂无数据" else getValuationLevelName(light)
                    }

                    // Resources.getColor throws if getAbilityColor returns an id that is not a
                    // color resource, so the call is wrapped. On failure, tvLight keeps whatever
                    // color it already had.
                    try {
                        holder.tvLight.setTextColor(holder.itemView.context.resources.getColor(getAbilityColor(light)))
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }

                    // The listener is set for every non-finance rank but acts only on rank 0.
                    // Logged-in users go to the VIP purchase screen and everyone else goes to
                    // AuthActivity.
                    holder.tvLight.setOnClickListener {
                        if (light == 0) {
                            if (GlobalStorageManager.getInstance().isLoggedIn) {
                                BuyVIPActivity.launch(holder.tvLight.context, "灯号-标准版可见", "自选列表页")
                            } else {
                                AuthActivity.start2(holder.tvLight.context, 1, "行业公司列表")
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The item is inflated with no parent, so it has no layout params of its own;
     * CompanyViewHolder supplies them.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CompanyViewHolder(View.inflate(parent.context, R.layout.item_industry_company, null))

    class CompanyViewHolder(view: View): RecyclerView.ViewHolder(view) {
        val tvCompany = itemView.findViewById<TextView>(R.id.item_store_name)
        val tvCBSScore = itemView.findViewById<TextView>(R.id.item_store_score)
        val tvClosePrice = itemView.findViewById<TextView>(R.id.item_store_price)
        val tvCode = itemView.findViewById<TextView>(R.id.item_store_ticker)
        val tvLight = itemView.findViewById<TextView>(R.id.item_light_index)
        val ivLight = itemView.findViewById<ImageView>(R.id.item_light_icon)

        init {
            // -1 is MATCH_PARENT width, and the height is fixed at 50dp.
            itemView.run { layoutParams = RecyclerView.LayoutParams(-1, DensityUtils.dpToPx(50)) }
        }
    }
}
