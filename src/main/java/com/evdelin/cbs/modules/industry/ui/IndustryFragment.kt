/*
 * Shows companies for one market and one industry, with a three-level industry picker and a market
 * switcher laid over the company list. Flat industry lists are fetched per market code and cached
 * in marketIndustries. Level lists are built from that cache by level (l) and parent id (p_id).
 * Picker taps change only the pending* ids; Confirm copies them into the committed ids and reloads
 * companies. Company pages are requested through IndustryPresenter, which is built with mHandler;
 * handleMessage then merges each page into companies, with page tracking which page to ask for
 * next.
 */
package com.evdelin.cbs.modules.industry.ui

import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.evdelin.framework.utils.DensityUtils
import com.evdelin.framework.utils.LogUtils
import com.evdelin.cbs.R
import com.evdelin.cbs.api.model.Company
import com.evdelin.cbs.api.model.EasyIndustryBean
import com.evdelin.cbs.base.Market
import com.evdelin.cbs.modules.company.activity.CompanyDetailActivity
import com.evdelin.cbs.modules.industry.adapter.CompanyAdapter
import com.evdelin.cbs.modules.industry.adapter.IndustryAdapter
import com.evdelin.cbs.modules.industry.presenter.IndustryPresenter
import com.evdelin.cbs.util.addRangeBorders
import com.evdelin.cbs.widget.loading.LoadingViews
import com.evdelin.cbs.widget.recyclerview.CbsRefreshRecyclerView
import com.evdelin.framework.widget.LoadingView
import com.netease.hearttouch.htrefreshrecyclerview.HTLoadMoreListener
import app.fragment.BaseFragment
import org.greenrobot.eventbus.EventBus

/**
 * onCreateView inflates the layout once and keeps it in rootView, so the lateinit views are
 * assigned only on the first call. Later calls return the same tree.
 */
class IndustryFragment : BaseFragment() {
    private lateinit var tvMarket: TextView
    private lateinit var tvLevel: TextView
    private lateinit var recyclerCompanies: CbsRefreshRecyclerView

    private lateinit var tvMarketCN: TextView
    private lateinit var tvMarketUS: TextView
    private lateinit var tvMarketHK: TextView
    private lateinit var tvMarketTW: TextView
    private lateinit var listIndustry1: androidx.recyclerview.widget.RecyclerView
    private lateinit var listIndustry2: androidx.recyclerview.widget.RecyclerView
    private lateinit var listIndustry3: androidx.recyclerview.widget.RecyclerView
    private lateinit var tvConfirm: TextView
    private lateinit var tvCancel: TextView
    private lateinit var loadingView: LoadingView
    private lateinit var rlMarket: RelativeLayout
    private lateinit var rlIndustry: RelativeLayout
    private var rootView: View? = null
    /**
     * Set once the arguments have been applied, so a second onViewCreated on the cached rootView
     * does not reload from the arguments and overwrite the user's later choices.
     */
    private var argsApplied = false

    /**
     * Id of the industry whose companies are listed; onReload and load-more both request with this
     * value.
     */
    private var industryId: Int? = null

    /**
     * Committed selection for each picker level, used to rebuild the panel each time it opens.
     */
    private var firstIndustryId: Int? = null
    private var secondIndustryId: Int? = null
    private var thirdIndustryId: Int? = null
    /**
     * Working selection while the panel is open. Tapping Cancel, or tapping outside the panel,
     * leaves it unused, and showIndustryPanel resets it from the committed ids.
     */
    private var pendingFirstIndustryId: Int? = null
    private var pendingSecondIndustryId: Int? = null
    private var pendingThirdIndustryId: Int? = null
    /**
     * Deepest pending id that is not the null-id placeholder; Confirm copies this into industryId.
     */
    private var pendingIndustryId:Int? = null

    /**
     * The index passed to selectMarket points into this list: 0 CN, 1 US, 2 HK, 3 TW, matching the
     * four tab listeners.
     */
    private val markets = listOf(Market.CN, Market.US, Market.HK, Market.TW)

    private var currentMarket: Market = markets[0]

    private val level1Industries: ArrayList<EasyIndustryBean> = ArrayList()

    private val level2Industries: ArrayList<EasyIndustryBean> = ArrayList()

    private val level3Industries: ArrayList<EasyIndustryBean> = ArrayList()

    /**
     * A level-1 tap clears levels 2 and 3 and drops their pending ids, so a child of the old
     * parent can't survive. It then rebuilds level 2 from the cache under the tapped id.
     */
    private val industryAdapter1 by lazy { IndustryAdapter(1, level1Industries, 0) {
        level2Industries.clear()
        industryAdapter2.notifyDataSetChanged()
        level3Industries.clear()
        industryAdapter3.notifyDataSetChanged()
        pendingFirstIndustryId = it.id
        pendingIndustryId = pendingFirstIndustryId
        pendingSecondIndustryId = null
        pendingThirdIndustryId = null
        it.id?.let { id -> populateLevel2(id, null) }
    } }

    /**
     * A level-2 tap on the placeholder (null id) falls back to the level-1 id. For example,
     * level-1 id 10 plus the placeholder gives pendingIndustryId 10. A real level-2 id rebuilds
     * level 3 under it.
     */
    private val industryAdapter2 by lazy { IndustryAdapter(2, level2Industries, 0) {
        level3Industries.clear()
        industryAdapter3.notifyDataSetChanged()
        pendingSecondIndustryId = it.id
        pendingIndustryId = if (it.id == null) pendingFirstIndustryId else pendingSecondIndustryId
        pendingThirdIndustryId = null
        it.id?.let { id -> populateLevel3(id, null) }
    } }

    /**
     * Same fallback one level down: the level-3 placeholder makes the pending level-2 id the
     * target.
     */
    private val industryAdapter3 by lazy { IndustryAdapter(3, level3Industries, 0) {
        pendingThirdIndustryId = it.id
        pendingIndustryId = if (it.id == null) pendingSecondIndustryId else pendingThirdIndustryId
    } }

    /**
     * Flat industry list per market code, filled by fetchMarketIndustries and read by
     * populateLevel2 and populateLevel3. A code stays uncached until a response with a non-null
     * list arrives.
     */
    private val marketIndustries: MutableMap<String, List<EasyIndustryBean>> = HashMap()

    private var presenter: IndustryPresenter? = null

    companion object {
        /**
         * Builds the fragment with its arguments. Ids are stored as ints, so they come back as
         * those ints. A null industryName sends onViewCreated down the branch that picks the
         * market's first top-level industry.
         */
        fun newInstance(
            market: Market?,
            firstIndustry: Int,
            secondIndustry: Int,
            thirdIndustry: Int,
            industryName: String?
        ): IndustryFragment {
            val args = Bundle()
            args.putSerializable("market", market)
            args.putInt("first_Industry", firstIndustry)
            args.putInt("second_Industry", secondIndustry)
            args.putInt("third_Industry", thirdIndustry)
            args.putString("industry_name", industryName)
            val fragment = IndustryFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun init() {
        super.init()
        // mHandler goes to the presenter, and company results come back as messages to
        // handleMessage.
        presenter = IndustryPresenter(activity!!, mHandler)
    }

    /**
     * Merges presenter results by message code. Code 83 reads presenter.companiesResp, and codes
     * 82, 84 and 86 show the error state.
     */
    override fun handleMessage(msg: Message?)= when (msg?.what) {
        83 -> {
            loadingView.hide()
            presenter?.companiesResp?.apply {
                ui?.apply {
                    // A response for page 1 replaces the list and sets the level label to the
                    // response name. Later pages are appended.
                    if (current_page != null && current_page == 1){
                        val name = presenter!!.companiesResp?.name ?: ""
                        tvLevel.text = name
                        this@IndustryFragment.companies.clear()
                    }
                    // Passes whether the response has a next_page to the refresh view.
                    recyclerCompanies.setRefreshCompleted(next_page != null)
                }
                companies?.apply {
                    if (this.isNotEmpty()){
                        // page advances only when a batch is non-empty. loadCompanies sets page to
                        // 1 and requests page 1, so after a non-empty first page, page is 2 and
                        // load-more asks for page 2.
                        page +=1
                        this@IndustryFragment.companies.addAll(this)
                    }
                }
                // An empty list after merging shows the error view, which allows a reload through
                // onReload.
                if (this@IndustryFragment.companies.isEmpty()){
                    loadingView.showError()
                }
                recyclerCompanies.adapter?.notifyDataSetChanged()
            }

            super.handleMessage(msg)
        }
        84 -> {
            // Unlike 82 and 86, this also ends the refresh view's pending state.
            recyclerCompanies.setRefreshCompleted(true)
            loadingView.showError()
            LogUtils.report("error")
            super.handleMessage(msg)
        }
        82, 86 -> {
            loadingView.showError()
            LogUtils.report("error")
            super.handleMessage(msg)
        }
        else -> super.handleMessage(msg)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view tree is inflated once and reused when the view is created again.
        if (rootView == null) {
            rootView = layoutInflater.inflate(R.layout.fragment_industry, null)
            rootView!!.apply {
                tvMarket = findViewById(R.id.tv_market)
                rlMarket = findViewById(R.id.rl_market)
                tvMarketCN = findViewById(R.id.tv_market_cn)
                tvMarketUS = findViewById(R.id.tv_market_us)
                tvMarketHK = findViewById(R.id.tv_market_hk)
                tvMarketTW = findViewById(R.id.tv_market_tw)
                tvLevel = findViewById(R.id.tv_level)
                // Both panels start closed, so both arrows start pointing down.
                updateMarketArrow(false)
                updateLevelArrow(false)
                findViewById<TextView>(R.id.tv_holder).text = "公司"
                recyclerCompanies = findViewById(R.id.recycler_content)

                rlIndustry = findViewById(R.id.rl_industry)
                listIndustry1 = findViewById(R.id.list_industry1)
                listIndustry2 = findViewById(R.id.list_industry2)
                listIndustry3 = findViewById(R.id.list_industry3)
                listIndustry1.layoutManager = LinearLayoutManager(activity, androidx.recyclerview.widget.RecyclerView.VERTICAL, false)
                listIndustry2.layoutManager = LinearLayoutManager(activity, androidx.recyclerview.widget.RecyclerView.VERTICAL, false)
                listIndustry3.layoutManager = LinearLayoutManager(activity, androidx.recyclerview.widget.RecyclerView.VERTICAL, false)
                tvCancel = findViewById(R.id.tv_cancel)
                tvCancel.addRangeBorders(DensityUtils.dp2px(4),DensityUtils.dp2px(1) / 2,this.resources.getColor(R.color.color_border_light))
                tvConfirm = findViewById(R.id.tv_confirm)
                loadingView = findViewById(R.id.loading_view)
                loadingView.setCanReload(true)
                loadingView.setOnLoadingListener(object : LoadingView.OnLoadingListener {
                    // A reload asks again for page 1 of the current industryId.
                    override fun onReload() {
                        loadCompanies(industryId)
                    }
                })
                LoadingViews.setupLoadingView(this@IndustryFragment.context,loadingView)
                listIndustry1.adapter = industryAdapter1
                listIndustry2.adapter = industryAdapter2
                listIndustry3.adapter = industryAdapter3
                recyclerCompanies.setOnLoadMoreListener(object : HTLoadMoreListener {
                    override fun onLoadMore() {
                        // Requests the page kept in page. handleMessage increases it only after a
                        // non-empty batch, so a failed or empty load-more asks for the same page
                        // again.
                        presenter?.loadCompaniesUnderIndustry(industryId.toString(),currentMarket.code,page)
                    }
                })
                // The adapter holds the same companies list that handleMessage changes, so
                // notifyDataSetChanged is enough to refresh it.
                recyclerCompanies.setAdapter(CompanyAdapter(companies) { position ->
                    val company = companies[position]
                    CompanyDetailActivity.start(activity!!,company)
                })
            }
        }
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = arguments
        // Arguments are applied once, and bindListeners runs on every call.
        if (args != null && !argsApplied) {
            argsApplied = true
            loadingView.showLoading()
            val market = args.getSerializable("market") as? Market
            if (market != null) {
                currentMarket = market
            }
            tvMarket!!.text = currentMarket.label
            val name = args.getString("industry_name")
            // If a key is absent, its id comes back as -1.
            val firstId = args.getInt("first_Industry",-1)
            val secondId = args.getInt("second_Industry",-1)
            val thirdId = args.getInt("third_Industry",-1)
            // With a name, the ids from the arguments are taken as committed and pending, and
            // companies load for the third-level id. populateLevel2 and populateLevel3 read the
            // cache straight away. If the industry list for the market has not arrived yet, they
            // show only the placeholder and leave selectedId unset.
            if (name != null) {
                tvLevel!!.text = name
                firstIndustryId = firstId
                secondIndustryId = secondId
                thirdIndustryId = thirdId
                industryId = thirdId
                pendingFirstIndustryId = firstIndustryId
                pendingSecondIndustryId = secondIndustryId
                pendingThirdIndustryId = thirdIndustryId
                pendingIndustryId = industryId
                loadIndustries(firstId)
                populateLevel2(firstId,secondId)
                populateLevel3(secondId,thirdId)
                loadCompanies(thirdId)
            }else{
                // Without a name, companies load for the market's first top-level industry, or for
                // -1 if there is none.
                loadIndustries(null){first ->
                    val id = first?.id?:-1
                    loadCompanies(id)
                    firstIndustryId = id
                    pendingFirstIndustryId = firstIndustryId
                }
            }
        }
        bindListeners()
    }

    /**
     * Rebuilds all three lists from the cached or fetched industries and resets the pending ids
     * from the committed ones. Taps in an earlier session that were not confirmed are therefore
     * discarded.
     */
    private fun showIndustryPanel() {
        rlIndustry!!.visibility = View.VISIBLE
        rlMarket!!.visibility = View.GONE
        updateMarketArrow(false)
        updateLevelArrow(true)
        level1Industries.clear()
        level2Industries.clear()
        level3Industries.clear()
        // Level 2 always starts with a null-id placeholder. Level 3 gets one only if a level-2 id
        // is committed.
        val bean2 = EasyIndustryBean()
        bean2.n = "全部"
        level2Industries.add(bean2)
        if (secondIndustryId != null){
            val bean3 = EasyIndustryBean()
            bean3.n = "全部"
            level3Industries.add(bean3)
        }
        fetchMarketIndustries { beans: List<EasyIndustryBean?>? ->
            beans?.forEach { industry ->
                industry?.apply{
                    // Entries with l equal to 1 fill level 1. Other entries go to level 2 if their
                    // parent is the committed level-1 id, or to level 3 if their parent is the
                    // committed level-2 id.
                    if (l != 1) {
                        if (p_id == firstIndustryId) {
                            level2Industries.add(this)
                        } else if (secondIndustryId != null && p_id == secondIndustryId) {
                            level3Industries.add(this)
                        }
                    }else{
                        level1Industries.add(this)
                    }
                }
            }
            industryAdapter1.notifyDataSetChanged()
            industryAdapter2.notifyDataSetChanged()
            industryAdapter3.notifyDataSetChanged()
        }
        // With a cached list, the callback above has already run by this point; otherwise it runs
        // later and notifies again.
        industryAdapter1.selectedId = firstIndustryId
        industryAdapter2.selectedId = secondIndustryId
        industryAdapter3.selectedId = thirdIndustryId
        pendingFirstIndustryId = firstIndustryId
        pendingSecondIndustryId = secondIndustryId
        pendingThirdIndustryId = thirdIndustryId
        pendingIndustryId = industryId
        industryAdapter1.notifyDataSetChanged()
        industryAdapter2.notifyDataSetChanged()
        industryAdapter3.notifyDataSetChanged()
    }

    /**
     * Companies shown so far, across all loaded pages; handleMessage clears it when a page-1
     * response arrives.
     */
    private val companies: MutableList<Company> = ArrayList()
    /** 页码 **/
    private var page = 1

    private fun bindListeners() {
        // Opening one panel closes the other, so at most one of rlMarket and rlIndustry is visible
        // through these listeners.
        tvMarket!!.setOnClickListener {
            if (rlMarket!!.visibility == View.GONE) {
                rlMarket!!.visibility = View.VISIBLE
                rlIndustry!!.visibility = View.GONE
                updateMarketArrow(true)
                updateLevelArrow(false)
            } else {
                rlMarket!!.visibility = View.GONE
                updateMarketArrow(false)
            }
        }
        tvMarketCN.setOnClickListener { selectMarket(0) }
        tvMarketUS.setOnClickListener { selectMarket(1) }
        tvMarketHK.setOnClickListener { selectMarket(2) }
        tvMarketTW.setOnClickListener { selectMarket(3) }
        tvLevel.setOnClickListener {
            if (rlIndustry!!.visibility == View.GONE) {
                showIndustryPanel()
            } else {
                rlIndustry!!.visibility = View.GONE
                updateLevelArrow(false)
            }
        }
        tvCancel!!.setOnClickListener {
            rlIndustry!!.visibility = View.GONE
            updateLevelArrow(false)
        }
        // Tapping the panel's background closes it, just as Cancel does, and keeps the committed
        // selection.
        rlIndustry!!.setOnClickListener {
            rlIndustry!!.visibility = View.GONE
            updateLevelArrow(false)
        }
        rlMarket!!.setOnClickListener {
            rlMarket!!.visibility = View.GONE
            updateMarketArrow(false)
        }
        // Only this path commits the pending selection, then reloads from page 1.
        tvConfirm!!.setOnClickListener {
            firstIndustryId = pendingFirstIndustryId
            secondIndustryId = pendingSecondIndustryId
            thirdIndustryId = pendingThirdIndustryId
            industryId = pendingIndustryId
            rlIndustry!!.visibility = View.GONE
            updateLevelArrow(false)
            loadCompanies(industryId)
        }
    }

    /**
     * Highlights the tab for currentMarket. The TW line flips its condition but maps the same way
     * as the others.
     */
    private fun updateMarketTabs() {
        tvMarketCN.setBackgroundResource(if (currentMarket === Market.CN) R.drawable.drawable_corner_small_blue else R.drawable.drawable_corner_small_blue_light)
        tvMarketCN.setTextColor(resources.getColor(if (currentMarket === Market.CN) R.color.color_dark else R.color.color_secondary))
        tvMarketUS.setBackgroundResource(if (currentMarket === Market.US) R.drawable.drawable_corner_small_blue else R.drawable.drawable_corner_small_blue_light)
        tvMarketUS.setTextColor(resources.getColor(if (currentMarket === Market.US) R.color.color_dark else R.color.color_secondary))
        tvMarketHK.setBackgroundResource(if (currentMarket === Market.HK) R.drawable.drawable_corner_small_blue else R.drawable.drawable_corner_small_blue_light)
        tvMarketHK.setTextColor(resources.getColor(if (currentMarket === Market.HK) R.color.color_dark else R.color.color_secondary))
        tvMarketTW.setBackgroundResource(if (currentMarket === Market.TW) R.drawable.drawable_corner_small_blue else R.drawable.drawable_corner_small_blue_light)
        tvMarketTW.setTextColor(resources.getColor(if (currentMarket !== Market.TW) R.color.color_secondary else R.color.color_dark))
    }

    /**
     * Returns true when a panel was closed, so the caller can skip its default back handling. The
     * market panel is checked first.
     */
    fun handleBackPressed(): Boolean {
        if (rlMarket!!.visibility == View.VISIBLE) {
            rlMarket!!.visibility = View.GONE
            updateMarketArrow(false)
            return true
        }
        if (rlIndustry!!.visibility == View.VISIBLE) {
            rlIndustry!!.visibility = View.GONE
            updateLevelArrow(false)
            return true
        }
        return false
    }

    /**
     * Switching market resets the committed selection to the new market's first top-level
     * industry. Levels 2 and 3 are cleared and the level-1 list refills once the industries
     * arrive.
     */
    private fun selectMarket(index: Int) {
        loadingView.showLoading()
        currentMarket = markets[index]
        tvMarket!!.text = currentMarket.label
        rlMarket!!.visibility = View.GONE
        updateMarketArrow(false)
        level1Industries.clear()
        level2Industries.clear()
        // Level 1 is not notified here; loadIndustries notifies it after refilling.
        industryAdapter2.notifyDataSetChanged()
        level3Industries.clear()
        industryAdapter3.notifyDataSetChanged()
        loadIndustries(null) {
            firstIndustryId = it?.id
            secondIndustryId = null
            thirdIndustryId = null
            industryId = it?.id
            tvLevel.text = it?.n
            loadCompanies(firstIndustryId)
        }
    }

    private fun updateMarketArrow(isUp: Boolean) {
        val drawable = resources.getDrawable(if (isUp) R.drawable.ic_arrow_up_unfolded else R.drawable.ic_arrow_down_folded)
        // The bounds span left 4dp to right 12dp and top 0 to bottom 4dp, an 8dp by 4dp arrow
        // shown to the right of the text.
        drawable.setBounds(DensityUtils.dp2px(4), 0, DensityUtils.dp2px(12), DensityUtils.dp2px(4))
        tvMarket!!.setCompoundDrawables(null, null, drawable, null)
    }

    /**
     * Refills level 1 from entries with l equal to 1. onFirst gets the first entry with no p_id,
     * once per call; done guards the repeats. If the list is null, onFirst is never called.
     */
    private fun loadIndustries(industryId:Int?, onFirst: ((EasyIndustryBean?) -> Unit)? = null) {
        updateMarketTabs()
        var done = false
        industryAdapter1.selectedId = industryId
       fetchMarketIndustries { beans: List<EasyIndustryBean?>? ->
            level1Industries.clear()
            beans?.forEach { industry ->
                if (industry?.p_id == null) {
                    if (!done) {
                        done = true
                        onFirst?.invoke(industry)
                        // With no id given, the first top-level entry is highlighted; otherwise
                        // the id given stays selected.
                        if (industryId == null){
                            industryAdapter1.selectedId = industry?.id
                        }
                    }
                }
                if (industry?.l == 1) {
                    level1Industries.add(industry)
                }
            }
            industryAdapter1.notifyDataSetChanged()
        }
    }

    private fun updateLevelArrow(isUp: Boolean) {
        val drawable = resources.getDrawable(if (isUp) R.drawable.ic_arrow_up_unfolded else R.drawable.ic_arrow_down_folded)
        drawable.setBounds(DensityUtils.dp2px(4), 0, DensityUtils.dp2px(12), DensityUtils.dp2px(4))
        tvLevel!!.setCompoundDrawables(null, null, drawable, null)
    }

    /**
     * Always starts again at page 1, and records industryId so that reload and load-more use it.
     * refresh decides only whether the loading view is shown.
     */
    private fun loadCompanies(industryId:Int?,refresh:Boolean = true) {
        if (refresh){
            loadingView.showLoading()
        }
        this.industryId = industryId
        page = 1
        presenter?.loadCompaniesUnderIndustry(industryId.toString(),currentMarket.code,1)
    }

    /**
     * Serves the current market from the cache when present. Otherwise it fetches, caches a
     * non-null result under the code captured before the request, and calls back only if that
     * market is still current, so a late reply for an earlier market does not fill the lists.
     */
    private fun fetchMarketIndustries(callback: ((List<EasyIndustryBean?>?) -> Unit)?) {
        val cached = marketIndustries[currentMarket.code]
        if (cached != null) {
            callback?.invoke(cached)
        } else {
            val code = currentMarket.code
            presenter?.loadIndustry(code) {
                it?.industries?.let { industries ->
                    marketIndustries[code] = industries
                }
                if (code == currentMarket.code) {
                    callback?.invoke(it?.industries)
                }
            }
        }
    }

    /**
     * The first row is always a placeholder with a null id. Then come the cached entries whose
     * p_id equals parentId. selectedId is applied only when the cache for the current market
     * exists.
     */
    private fun populateLevel2(parentId: Int, selectedId: Int?) {
        level2Industries.clear()
        val bean = EasyIndustryBean()
        bean.n = "全部"
        level2Industries.add(bean)
        val remote = marketIndustries[currentMarket.code]
        if (remote != null) {
            for (item in remote) {
                if (item.p_id != null && item.p_id == parentId) {
                    level2Industries.add(item)
                }
            }
            industryAdapter2.selectedId = selectedId
        }
        industryAdapter2.notifyDataSetChanged()
    }

    /**
     * The placeholder is added only when level 2 has a selected id. The children come from the
     * same cached flat list, filtered by parentId.
     */
    private fun populateLevel3(parentId: Int, selectedId: Int?) {
        level3Industries.clear()
        if (industryAdapter2.selectedId != null){
            val bean = EasyIndustryBean()
            bean.n = "全部"
            level3Industries.add(bean)
        }
        val remote = marketIndustries[currentMarket.code]
        if (remote != null) {
            for (item in remote) {
                if (item.p_id != null && item.p_id == parentId) {
                    level3Industries.add(item)
                }
            }
            industryAdapter3.selectedId = selectedId
        }
        industryAdapter3.notifyDataSetChanged()
    }


}
