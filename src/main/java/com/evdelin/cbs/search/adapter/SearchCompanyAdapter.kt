/*
 * Shows company search results in a RecyclerView. Each row has a coloured market label with a
 * border, the company name with the current keyword highlighted, the company code, and an icon
 * that shows whether the company is already in the portfolio. Taps on the row or the icon go to
 * the registered listener with the bound position. keyword is set from outside, and rows only
 * reflect a change after they are bound again.
 */
package com.evdelin.cbs.search.adapter

import android.content.Context
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.evdelin.cbs.R
import com.evdelin.cbs.api.model.EasyCompanyModel
import com.evdelin.cbs.portfolio.logic.PortfoliosPresenter
import com.evdelin.cbs.util.MarketCodes
import com.evdelin.cbs.util.applyColorSpan
import com.evdelin.cbs.util.addRangeBorders
import com.evdelin.framework.utils.DensityUtils

class SearchCompanyAdapter(private var context: Context, private val companyList: ArrayList<EasyCompanyModel>) :
    RecyclerView.Adapter<SearchCompanyAdapter.ViewHolder>() {
    private var listener: OnItemActionListener? = null
    /**
     * When this is non-empty, only its first case-sensitive match in each name is coloured.
     */
    var keyword: String? = null

    override fun getItemCount(): Int {
        return companyList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_search, parent, false)
        )
    }

    fun setOnSearchListAdapterListener(onSearchListAdapterListener: OnItemActionListener) {
        listener = onSearchListAdapterListener
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // An exception during binding is printed, and binding stops at that step. Views not yet
        // set keep the values of whatever row they showed before.
        try {
            val item = companyList[position]
            // The exchange is mapped to a market code and then to a display name. A null name
            // shows as empty text.
            holder.marketView.text = MarketCodes.marketDisplayName(MarketCodes.exchangeToMarketCode(item.mkt)) ?: ""
            // The same colour is used for both the border and the label text.
            val color = context.resources.getColor(MarketCodes.exchangeColor(item.mkt))
            holder.marketView.addRangeBorders(
                DensityUtils.dp2px(2),
                DensityUtils.dp2px(1) / 2,
                color
            )
            holder.marketView.setTextColor(color)

            if (keyword.isNullOrEmpty()) {
                holder.nameView.text = item.n
            } else {
                val txt = SpannableStringBuilder(item.n)
                // For example, the name "Alpha Bank" with keyword "Bank" gives 6, so characters 6
                // to 10 are coloured.
                val position = txt.indexOf(keyword!!)
                if (position != -1) {
                    txt.applyColorSpan(
                        context.resources.getColor(R.color.cbs_dark_325ABB),
                        position,
                        position + keyword!!.length
                    )
                }
                holder.nameView.text = txt
            }
            holder.idView.text = item.c.toString()

            // Portfolio membership is checked at bind time, so the icon changes only when the row
            // is bound again.
            val isFavorited = PortfoliosPresenter.instance.containsCompany(item.c!!)
            holder.addButton.setImageResource(if (isFavorited) R.drawable.icon_corret else R.drawable.icon_portfolio_add)
            // The position is captured at bind time. If no listener is set, the tap does nothing.
            holder.addButton.setOnClickListener {
                listener?.onAddClick(position)
            }

            holder.container.setOnClickListener {
                listener?.onItemClick(position)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Looks up each child view once when the holder is created, so rebinding does not search the
     * layout again.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val marketView: TextView = itemView.findViewById(R.id.tv_market)
        val nameView: TextView = itemView.findViewById(R.id.tv_company_name)
        val idView: TextView = itemView.findViewById(R.id.tv_company_id)
        val container: ConstraintLayout = itemView.findViewById(R.id.cl_search_company)
        val addButton: ImageView = itemView.findViewById(R.id.iv_add)
    }

    /**
     * Positions passed to these methods index into companyList.
     */
    interface OnItemActionListener {
        fun onItemClick(position: Int)

        fun onAddClick(position: Int)
    }
}
