/*
 * Feeds a RecyclerView with one row per Company and then one add row at the end, so the item count
 * is always the list size plus one. getItemViewType marks the last position as type 1, and
 * onCreateViewHolder turns each type into either a company row or the add row. onBindViewHolder
 * fills a company row from the Company fields and sends taps back through holdItemClick with the
 * row position. The add row only calls holdAddClick. The list is held as given and is not changed
 * here.
 */
package com.evdelin.cbs.portfolio.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdelin.framework.utils.ColorUtils
import com.evdelin.framework.utils.DensityUtils
import com.evdelin.cbs.R
import com.evdelin.cbs.api.model.Company
import com.evdelin.cbs.modules.orders.activity.BuyVIPActivity
import com.evdelin.cbs.util.MarketCodes
import com.evdelin.cbs.util.formatPrice
import com.evdelin.cbs.util.getAbilityColor
import com.evdelin.cbs.util.getAbilityIcon
import com.evdelin.cbs.util.getCurrencySymbol
import com.evdelin.cbs.util.getValuationLevelName
import com.evdelin.cbs.util.addRangeBorders

/**
 * 自选列表数据适配器
 */
class PortfolioCompanyAdapter(
    private val companyData: List<Company>,
    private val holdItemClick: ((Int) -> Unit),
    private val holdAddClick: (() -> Unit)
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Caches the views of one company row. The row is inflated with no parent, so init sets the
     * width to match the parent (-1) and the height to 50dp.
     */
    class CompanyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvCompany = itemView.findViewById<TextView>(R.id.company_tv_company)     // 公司名称
        val tvMarket: TextView = itemView.findViewById(R.id.tv_market)               // 市场
        val tvCode = itemView.findViewById<TextView>(R.id.company_tv_code)           // 证券代码
        val tvRange = itemView.findViewById<TextView>(R.id.company_tv_range)         // 今日涨跌幅
        val tvClosePrice = itemView.findViewById<TextView>(R.id.company_tv_close)    // 最新收盘价
        val tvCBSScore = itemView.findViewById<TextView>(R.id.company_tv_score)      // CBS评分
        val ivLight: ImageView = itemView.findViewById(R.id.iv_light)                // CBS点亮
        val tvLight = itemView.findViewById<TextView>(R.id.company_tv_light)         // CBS点亮排名

        init {
            itemView.layoutParams = RecyclerView.LayoutParams(-1, DensityUtils.dp(50))
        }
    }

    /**
     * Holds the add row at the end, sized the same way as a company row.
     */
    class AddStockViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            itemView.layoutParams = RecyclerView.LayoutParams(-1, DensityUtils.dp(50))
        }
    }

    override fun getItemViewType(position: Int): Int {
        // With three companies, positions 0 to 2 give type 0 and position 3, which equals the
        // size, gives type 1. An empty list shows only the add row.
        return if (position == companyData.size) {
            1
        } else {
            0
        }
    }

    override fun getItemCount(): Int {
        return companyData.size + 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any type other than 0 builds the add row.
        return if (viewType == 0) {
            CompanyViewHolder(View.inflate(parent.context, R.layout.list_item_portfolio_company, null))
        } else {
            AddStockViewHolder(View.inflate(parent.context, R.layout.item_add_portfolio_stock, null))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CompanyViewHolder) {
            // The listener captures the bound position, so a tap reports the index this row had
            // when it was last bound.
            holder.itemView.setOnClickListener {
                holdItemClick.invoke(position)
            }

            val company = companyData[position]
            holder.tvCompany.text = company.name                                                 // 公司名称
            // The market text goes through two MarketCodes lookups and falls back to an empty
            // string when no display name is found.
            holder.tvMarket.text = MarketCodes.marketDisplayName(MarketCodes.exchangeToMarketCode(company.market)) ?: "" // 市场
            val color = holder.itemView.context.resources.getColor(MarketCodes.exchangeColor(company.market))
            // The border width uses integer division, so if dp(1) returns 3 pixels the stroke is
            // 1.
            holder.tvMarket.addRangeBorders(DensityUtils.dp(2), DensityUtils.dp(1) / 2, color)
            holder.tvMarket.setTextColor(color)                                       // 市场颜色
            holder.tvCode.text = company.code                                                    // 证券代码
            holder.tvCBSScore.text = company.cbs_score                                           // CBS评分
            holder.tvClosePrice.text =                             // 最新收盘价
                    getCurrencySymbol(company.market) + formatPrice(company.price)

            // A null change shows a placeholder in the secondary title color. Otherwise the value
            // is formatted and its color is picked by whether it contains a minus sign.
            company.price_change?.let {                 // 今日涨跌幅
                holder.tvRange.text = formatPrice(it)
                holder.tvRange.setTextColor(        // 涨跌幅颜色
                    holder.itemView.context.resources.getColor(
                        if (it.contains("-")) R.color.cbs_red
                        else R.color.cbs_red_deep
                    )
                )
            } ?: apply {
                holder.tvRange.text = "--"
                holder.tvRange.setTextColor(
                    holder.itemView.context.resources.getColor(R.color.cbs_title_second)
                )
            }

            // Returns early, so for finance rows the light below is never set and the label takes no taps.
            if (company.isIs_finance) {            // 金融行业的个股不显示指示灯数据
                holder.ivLight.visibility = View.GONE
                holder.tvLight.setOnClickListener(null)
                holder.tvLight.isClickable = false
                holder.tvLight.text = "--   "
                holder.tvLight.setTextColor(ColorUtils.getColor(R.color.cbs_title_secondary))
                return
            }

            // The rank may arrive as a decimal string, so it is parsed as a float and truncated:
            // 3.0 gives 3, 2.7 gives 2, and any text that fails to parse gives -1.
            val colorIndex: Int = try {
                company.cbs_price_score_rank.toFloat().toInt()   // 指示灯
            } catch (e: Exception) {
                e.printStackTrace()
                -1
            }
            // The icon shows only for ranks above 0. It is hidden for 0 and -1, but its image is
            // still set from the same index.
            holder.ivLight.visibility =
                if (colorIndex > 0) View.VISIBLE else View.GONE // 如果没有相关数据，隐藏指示灯图标
            // 对应的指示灯
            holder.ivLight.setImageResource(getAbilityIcon(colorIndex))
            // -1 shows a no-data label, 0 shows a string resource inviting the user to learn more,
            // and any positive rank is named by getValuationLevelName. Finance rows never reach
            // this point.
            holder.tvLight.text = when {                                // 指示灯排名
                colorIndex == -1 || company.isIs_finance -> "暂无"
                colorIndex == 0 ->
                    holder.itemView.context.resources.getString(R.string.full_index_color_know_more)
                else -> getValuationLevelName(colorIndex)
            }
            // A rank with no matching color resource can throw here. The error is printed and the
            // label keeps whatever color it had before, which on a recycled holder is the previous
            // row's.
            try {
                holder.tvLight.setTextColor(   // 指示灯颜色
                    holder.itemView.context.resources.getColor(getAbilityColor(colorIndex))
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // 指示灯
            holder.tvLight.setOnClickListener {
                // Setting a listener makes the label clickable again after a finance row cleared
                // it on a recycled holder. Only rank 0 acts on a tap, opening BuyVIPActivity with
                // two fixed label strings.
                if (colorIndex == 0) {
                    BuyVIPActivity.launch(
                            holder.tvLight.context,
                            "灯号-标准版可见",
                            "自选列表页"
                    )
                }
            }
        } else if (holder is AddStockViewHolder) {
            // The add row ignores its position and just calls holdAddClick.
            holder.itemView.setOnClickListener {
                holdAddClick.invoke()
            }
        }
    }
}
