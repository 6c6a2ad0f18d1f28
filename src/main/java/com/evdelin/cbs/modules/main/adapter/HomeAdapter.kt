/*
 * Builds the home screen list: position 0 is a search header, position 1 is a two-column grid of
 * hot companies, and each later position is a banner image. getItemViewType returns the position
 * itself, so onCreateViewHolder maps type 0 to the header, type 1 to the grid and any larger type
 * to a banner. The header's tab indicator writes the shared market index and refills the grid row
 * directly. A later bind of the grid reads that same index to pick the CN, HK or US list. Banner
 * rows index the banners list with position minus 2.
 */
package com.evdelin.cbs.modules.main.adapter

import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.evdelin.cbs.R
import com.evdelin.cbs.api.model.Banner
import com.evdelin.cbs.api.model.Company
import com.evdelin.cbs.manager.GlobalStorageManager
import com.evdelin.cbs.modules.auth.activity.AuthActivity
import com.evdelin.cbs.modules.company.activity.CompanyDetailActivity
import com.evdelin.cbs.modules.h5.CbsH5Activity
import com.evdelin.cbs.modules.industry.IndustryActivity
import com.evdelin.cbs.modules.main.activity.FilterActivity
import com.evdelin.cbs.modules.main.activity.HotCompanyListActivity
import com.evdelin.cbs.modules.master.MasterListActivity
import com.evdelin.cbs.util.getAbilityColor
import com.evdelin.cbs.util.getAbilityIcon
import com.evdelin.cbs.util.getValuationLevelName
import com.evdelin.cbs.widget.DividerItemDecoration
import com.evdelin.cbs.widget.HotCompanyTabIndicator
import com.evdelin.framework.imageloader.ImageLoader
import com.zhuge.analysis.stat.ZhugeSDK
import com.evdelin.framework.utils.DensityUtils
import com.evdelin.framework.utils.StatusBarUtils
import org.json.JSONObject

class HomeAdapter(private val cnCompanies: ArrayList<Company>,
                  private val hkCompanies: ArrayList<Company>,
                  private val usCompanies: ArrayList<Company>,
                  private val banners: ArrayList<Banner>,
                  private val holdHead: (String) -> Unit,
                  holdBanner: (String) -> Unit
) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // The market tab last chosen: 0 CN, 1 HK, 2 US
    private var market = 0

    /**
     * Dispatches on the holder's class, not on the position. Listeners are set again on every bind
     * and replace any left by an earlier bind of the same holder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The grid row binds the list of the chosen market tab.
        when (holder) {
            is HotCompanySectionHolder -> holder.updateCompanies(arrayOf(cnCompanies, hkCompanies, usCompanies)[market])
            is SearchHeaderHolder -> {
                (holder.titleLayout.layoutParams as? ConstraintLayout.LayoutParams)?.topMargin = StatusBarUtils.statusBarHeight(holder.titleLayout.context) + DensityUtils.dp(27)

                // The listener returns true for every action id, so non-search actions are also
                // reported as handled. On search, holdHead receives the trimmed text before the
                // field is cleared.
                holder.searchInput.setOnEditorActionListener { _, actionId, _ ->
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        holdHead(holder.searchInput.text.toString().trim())
                        holder.searchInput.setText("")
                    }
                    true
                }
                holder.searchInput.setOnClickListener {
                    // A tap on the field itself calls holdHead with an empty string rather than
                    // the field's current text.
                    holdHead("")
                }


                // 行情
                holder.upDownsLayout.setOnClickListener {
                    FilterActivity.launcher.open(holder.itemView.context)
                }

                // 产业链
                holder.industryLayout.setOnClickListener {
                    IndustryActivity.start(it.context)
                }

                // 大师页
                holder.masterLayout.setOnClickListener {
                    MasterListActivity.start(holder.itemView.context)
                }

                // The filter screen opens only when the session is logged in. Otherwise
                // AuthActivity.start2 is called with the constant 1 and a source label.
                holder.filterLayout.setOnClickListener {
                    val userSession = GlobalStorageManager.getInstance()
                    if (userSession.isLoggedIn) {
                        FilterActivity.launcher.start(holder.itemView.context)
                    } else {
                        AuthActivity
                                .start2(holder.itemView.context, 1, "首页-筛选器")
                    }
                }

                holder.moreView.setOnClickListener {
                    HotCompanyListActivity.launcher.start(holder.itemView.context)
                }

                // Looks up the grid row at adapter position 1 and refills it for tab 0, 1 or 2. If
                // that row is detached or off screen the lookup gives null; a later bind fills it.
                holder.tabIndicator.setItemSelectedHolder {
                    // market is stored before the refill, so if the grid row is rebound later it
                    // shows the tab picked here.
                    market = it
                    // Only 0, 1 and 2 refill the grid; any other value only changes market.
                    when(it) {
                        0 -> {
                            (holder.itemView.parent as? RecyclerView)?.findViewHolderForAdapterPosition(1)?.let {
                                (it as? HotCompanySectionHolder)?.updateCompanies(cnCompanies)
                            }
                        }
                        1 -> {
                            (holder.itemView.parent as? RecyclerView)?.findViewHolderForAdapterPosition(1)?.let {
                                (it as? HotCompanySectionHolder)?.updateCompanies(hkCompanies)
                            }
                        }
                        2 -> {
                            (holder.itemView.parent as? RecyclerView)?.findViewHolderForAdapterPosition(1)?.let {
                                (it as? HotCompanySectionHolder)?.updateCompanies(usCompanies)
                            }
                        }
                    }

                }
            }
            is BannerHolder -> {
                (holder.itemView as? ImageView)?.let {
                    // Position 2 maps to banners[0], position 3 to banners[1], and so on. The DATA
                    // strategy caches the fetched source data on disk.
                    ImageLoader.with(holder.itemView.context)
                            .loadString(banners[position - 2].image_url)
                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                            .into(it)
                }
                holder.itemView.setOnClickListener {
                    // The lambda captures the position from this bind; a banner bound at position
                    // 3 opens banners[1].url.
                    CbsH5Activity.start(holder.itemView.context, banners[position-2].url)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Inflating with a null root leaves the header without layout params, which
            // SearchHeaderHolder then sets itself.
            0 -> SearchHeaderHolder(View.inflate(parent.context, R.layout.item_home_recycler_header, null) as ViewGroup)
            // The grid row is a bare RecyclerView built in code, and its holder does all of its
            // setup.
            1 -> HotCompanySectionHolder(RecyclerView(parent.context))
            else -> BannerHolder(ImageView(parent.context))
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Each position gets its own view type, so a holder is only ever reused for the same row.
        return position
    }

    override fun getItemCount(): Int {
        // Two fixed rows plus one per banner: 3 banners give 5 rows, and an empty banner list
        // still shows the header and the grid.
        return banners.size + 2
    }

    class HotCompanySectionHolder(recyclerItem: RecyclerView) : RecyclerView.ViewHolder(recyclerItem) {

        /**
         * The inner HotCompanyAdapter is given this same list, so updates change it in place
         * instead of swapping it.
         */
        private val companies = ArrayList<Company>()

        init {
            val layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
            // Only a left margin is set; the grid spans the rest of the width.
            layoutParams.leftMargin = DensityUtils.dp(15)
            recyclerItem.layoutParams = layoutParams
            // Two columns, with rows stacked vertically.
            val gridLayoutManager = GridLayoutManager(recyclerItem.context, 2)
            gridLayoutManager.orientation = GridLayoutManager.VERTICAL
            recyclerItem.layoutManager = gridLayoutManager

            recyclerItem.adapter = HotCompanyAdapter(companies)
            // Both dividers are 15dp, spacing the cells across and down.
            recyclerItem.addItemDecoration(DividerItemDecoration.createVertical(recyclerItem.context, 0, DensityUtils.dp(15)))
            recyclerItem.addItemDecoration(DividerItemDecoration.createHorizontal(recyclerItem.context, 0, DensityUtils.dp(15)))
        }

        /**
         * Clearing before addAll means repeated calls never stack entries. Because the list is
         * copied, changes to the caller's list show only after another update.
         */
        fun updateCompanies(companies: ArrayList<Company>) {
            this.companies.clear()
            this.companies.addAll(companies)
            (itemView as? RecyclerView)?.adapter?.notifyDataSetChanged()
        }

    }

    class HotCompanyAdapter(private val companies: ArrayList<Company>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as? HotCompanyHolder)?.let {
                val company = companies[position]
                it.nameView.text = company.name
                it.codeView.text = company.code
                it.scoreView.text = company.cbs_score

                // The rank arrives as text and is parsed as a float, then truncated, so "2.0" and
                // "2.7" both give 2. Any parse failure leaves -1.
                var priceRank = -1
                try {
                    priceRank = company.cbs_price_score_rank.toFloat().toInt()
                } catch (e: Exception) {
                    // rank stays -1 when it cannot be parsed
                }

                // Rank 0 gets an empty label, but its colour and icon are still looked up. Every
                // other rank, -1 included, is passed to getValuationLevelName.
                it.statusView.text = if (priceRank == 0) "" else getValuationLevelName(priceRank)
                it.statusView.setTextColor(it.itemView.context.resources.getColor(getAbilityColor(priceRank)))
                it.statusIcon.setImageResource(getAbilityIcon(priceRank))

                // The tracking event carries the company name as its only property and is sent
                // before the detail screen starts.
                it.itemView.setOnClickListener {
                    val context = holder.itemView.context
                    val properties = JSONObject()
                    properties.put("公司名称", company.name)
                    ZhugeSDK.getInstance().track(context, "点击热门公司_首页", properties)

                    CompanyDetailActivity.start(context, company)
                }
            }
        }

        override fun getItemCount(): Int {
            return companies.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // With a null root, the cell receives default layout params from the grid's layout
            // manager when it is added.
            return HotCompanyHolder(View.inflate(parent.context, R.layout.item_hot_company_grid, null))
        }

    }

    class HotCompanyHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameView: TextView = view.findViewById(R.id.tv_name)
        val codeView: TextView = view.findViewById(R.id.tv_code)
        val statusIcon: ImageView = view.findViewById(R.id.iv_status)
        val statusView: TextView = view.findViewById(R.id.tv_status)
        val scoreView: TextView = view.findViewById(R.id.tv_score)
    }

    class BannerHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            // The height is the screen width minus the two 15dp side margins, divided by 2.85. On
            // a 1080px screen at density 3, that is (1080 − 90) / 2.85 ≈ 347px.
            val imageHeight = ((DensityUtils.screenWidth() - 2 * DensityUtils.dp(15)) / 2.85f).toInt()
            itemView.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, imageHeight)
                    .apply {
                        leftMargin = DensityUtils.dp(15)
                        rightMargin = DensityUtils.dp(15)
                        bottomMargin = DensityUtils.dp(15)
                    }
            (itemView as? ImageView)?.setImageResource(R.drawable.bg_advertising)
        }
    }

    class SearchHeaderHolder(itemView: ViewGroup) : RecyclerView.ViewHolder(itemView) {
        init {
            // These params are needed because the header view is inflated with a null parent.
            itemView.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        }

        val searchInput: TextView = itemView.findViewById(R.id.et_search_company)
        val masterLayout: LinearLayout = itemView.findViewById(R.id.ll_master)
        val filterLayout: LinearLayout = itemView.findViewById(R.id.ll_filter)
        val titleLayout: LinearLayout = itemView.findViewById(R.id.ll_title)
        /**
         * Its selection callback is set in onBindViewHolder and drives which market list the grid
         * row shows.
         */
        val tabIndicator: HotCompanyTabIndicator = itemView.findViewById(R.id.tab_indicator_hot)
        val industryLayout: LinearLayout = itemView.findViewById(R.id.ll_industry)
        val upDownsLayout: LinearLayout = itemView.findViewById(R.id.ll_up_downs)
        val moreView: TextView = itemView.findViewById(R.id.tv_more)
    }
}
