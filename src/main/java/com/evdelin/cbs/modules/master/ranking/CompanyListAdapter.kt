/*
 * Feeds a RecyclerView with a ranked company list: a header row at position 0, one row per
 * company, then a trailing detail row that exists only when headerUrl is non-null. getItemViewType
 * turns positions into view types 0, 1 and 2. onCreateViewHolder inflates the matching layout and
 * onBindViewHolder fills it. The header holder is handed once to holdHeaderHolder so the caller
 * can set it up, and company rows report taps through holdItemClick. nameType decides what the ROE
 * column shows and whether the detail row shows the stock count.
 */
package com.evdelin.cbs.modules.master.ranking

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdelin.cbs.R
import com.evdelin.cbs.api.model.MasterCompanyBean
import com.evdelin.cbs.modules.orders.activity.BuyVIPActivity
import com.evdelin.cbs.util.getAbilityColor
import com.evdelin.cbs.util.getAbilityIcon
import com.evdelin.cbs.util.getValuationLevelName
import com.evdelin.framework.utils.DensityUtils
import com.evdelin.cbs.widget.CBSCommonTabIndicator

class CompanyListAdapter(
        private val companySet: List<MasterCompanyBean>,
        private val showCompanyName: Boolean,
        private val stockCount: Int,
        private val nameType: String, // e.g. slope, lights, buffet_roe
        private val headerUrl: String?,
        private val holdHeaderHolder: (CompanyHeaderViewHolder) -> Unit,
        private val holdItemClick: (company:MasterCompanyBean) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Cleared after the first header bind, so holdHeaderHolder runs at most once per adapter
     * instance, even if the header row is bound again.
     */
    private var headerPending = true

    /**
     * Header plus companies plus an optional detail row. For example, 5 companies with a headerUrl
     * give 7 items; without a headerUrl they give 6 and no detail row.
     */
    override fun getItemCount(): Int = companySet.size + 1 + if (headerUrl == null) 0 else 1

    override fun getItemViewType(position: Int): Int {
        // Position 0 is the header and 1..companySet.size are companies. Any position after them
        // is the detail row, which only exists when getItemCount added it.
        return if (position == 0) {
            0
        } else if (position <= companySet.size) {
            1
        } else {
            2
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CompanyHeaderViewHolder) {
            if (headerPending) {
                holdHeaderHolder(holder)
                headerPending = false
            }
        } else if (holder is CompanyViewHolder) {
            holder.itemView.setOnClickListener {
                // Subtract 1 because the header occupies position 0. Position 3 maps to
                // companySet[2].
                holdItemClick(companySet[position - 1])
            }
            companySet[position - 1].let { company ->
                // 显示公司名称，否则显示占位视图
                if (showCompanyName) {
                    holder.companyLayout.visibility = View.VISIBLE
                    holder.tvInvisibleName.visibility = View.INVISIBLE

                    holder.tvCompany.text = company.name
                    holder.tvCode.text = company.code
                } else {
                    // INVISIBLE rather than GONE keeps the name column's space, and the
                    // placeholder text takes its place. Tapping the placeholder opens the VIP
                    // purchase screen.
                    holder.companyLayout.visibility = View.INVISIBLE
                    holder.tvInvisibleName.visibility = View.VISIBLE
                }
                holder.tvCBSScore.text = company.cbs_score

                val lightText: String
                // The rank arrives as nullable text and is parsed through Float, so "3.0" becomes
                // 3. Null or unparsable text becomes -1.
                val rank = try {
                    company.cbs_price_score_rank?.toFloat()?.toInt() ?: -1
                } catch (e: Exception) {
                    e.printStackTrace()
                    -1
                }
                // -1 shows a no-data label, 0 uses the cbs0 string resource, and any other rank
                // uses getValuationLevelName. The same rank also picks the text color and the icon
                // below.
                when (rank) {
                    -1 -> {
                        lightText = "暂无数据"
                    }
                    0 -> {
                        lightText = holder.itemView.context.resources.getString(R.string.cbs0)
                    }
                    else -> {
                        lightText = getValuationLevelName(rank)
                    }
                }

                holder.tvLight.text = lightText

                // If the color lookup throws, the error is only printed and the text keeps its
                // current color.
                try {
                    holder.tvLight.setTextColor(holder.itemView.context.resources
                            .getColor(getAbilityColor(rank)))
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                val iconId = getAbilityIcon(rank)
                holder.iconView.setImageResource(iconId)

                // "slope" fills the column from company.slope and "lights" hides it. Every other
                // nameType, such as buffet_roe, shows company.roe.
                when (nameType) {
                    "slope" -> {
                        holder.tvROE.text = company.slope
                    }
                    "lights" -> {
                        holder.tvROE.visibility = View.GONE
                    }
                    else -> {
                        holder.tvROE.text = company.roe
                    }
                }
            }

            holder.tvInvisibleName.setOnClickListener {
                // 查看看到此股票名称，之前需要购买 VIP
                BuyVIPActivity.launch(holder.itemView.context, "大师榜单-详情页", "大师榜单")
            }
        } else if (holder is RankDetailViewHolder) {
            // The "buffet_roe" list hides the stock count. Other lists show stockCount in the
            // label.
            if (nameType == "buffet_roe") {
                holder.countView.visibility = View.GONE
            } else {
                holder.countView.visibility = View.VISIBLE
                holder.countView.text = "该榜单共${stockCount}只股票"
            }
            // The page loads from headerUrl every time this row is bound.
            headerUrl?.let {
                holder.webView.loadUrl(it)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Views are inflated without a parent, so each holder sets its own
            // RecyclerView.LayoutParams in init.
            0 -> CompanyHeaderViewHolder(View.inflate(parent.context, R.layout.item_header_master_list, null))
            1 -> CompanyViewHolder(View.inflate(parent.context, R.layout.item_master_list_company, null))
            else -> RankDetailViewHolder(View.inflate(parent.context, R.layout.item_master_list_detail, null))
        }
    }

    class CompanyHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tabIndicator: CBSCommonTabIndicator = itemView.findViewById(R.id.cbs_tab)
        val statusLayout: LinearLayout = itemView.findViewById(R.id.ll_status)
        val roeView: TextView = itemView.findViewById(R.id.tv_roe)
        val titleLayout: LinearLayout = itemView.findViewById(R.id.ll_item_title)

        init {
            // Match the parent's width and wrap the content's height.
            itemView.layoutParams = RecyclerView.LayoutParams(-1, -2)
        }
    }

    class CompanyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val companyLayout: LinearLayout = itemView.findViewById(R.id.ll_company_name)
        val tvCompany: TextView = itemView.findViewById(R.id.mCompanyNameView)
        val tvCode: TextView = itemView.findViewById(R.id.mCodeView)
        val tvInvisibleName: TextView = itemView.findViewById(R.id.mInvisibleName)
        val tvROE: TextView = itemView.findViewById(R.id.tv_roe)
        val tvCBSScore: TextView = itemView.findViewById(R.id.mScoreView)
        val tvLight: TextView = itemView.findViewById(R.id.mLightView)
        val iconView: ImageView = itemView.findViewById(R.id.mIcon)

        init {
            val lp = RecyclerView.LayoutParams(-1, -2)
            // Company rows are inset 16dp from the left, unlike the header and detail rows.
            lp.leftMargin = DensityUtils.dp2px(16)
            itemView.layoutParams = lp
        }
    }

    class RankDetailViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val webView: WebView = itemView.findViewById(R.id.web_view)
        val countView: TextView = itemView.findViewById(R.id.tv_count)

        init {
            itemView.layoutParams = RecyclerView.LayoutParams(-1, -2)
        }
    }
}
