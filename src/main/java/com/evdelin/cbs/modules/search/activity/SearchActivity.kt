/*
 * Shows a company search screen where typed text is trimmed and debounced, then sent with a page
 * index to SearchCompanyLogic, whose handler messages return to handleMessage and updateResults to
 * fill a paged list. When the keyword is empty or no companies are held, tappable history chips
 * from SearchHistoryStore are shown instead. The keyword, page, companies and historyList fields
 * hold the state that these callbacks share. initView must run before bindListeners, since it
 * finds the views and creates debouncedSearch, which bindListeners then wires up.
 */
package com.evdelin.cbs.modules.search.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdelin.cbs.R
import com.evdelin.cbs.api.model.EasyCompanyModel
import com.evdelin.cbs.base.BaseCbsActivity
import com.evdelin.cbs.portfolio.edit.PortfolioEditFragment
import com.evdelin.cbs.init.SearchCompanyLogic
import com.evdelin.cbs.search.adapter.SearchCompanyAdapter
import com.evdelin.cbs.search.history.DebouncedSearch
import com.evdelin.cbs.search.history.SearchHistoryStore
import com.evdelin.cbs.manager.GlobalStorageManager
import com.evdelin.cbs.modules.auth.activity.AuthActivity
import com.evdelin.cbs.modules.company.activity.CompanyDetailActivity
import com.evdelin.cbs.util.setRoundBackground
import com.evdelin.cbs.widget.FlowLayout
import com.evdelin.cbs.widget.loading.LoadingViews
import com.evdelin.cbs.widget.recyclerview.CbsRefreshRecyclerView
import com.evdelin.framework.widget.LoadingView
import com.netease.hearttouch.htrefreshrecyclerview.HTLoadMoreListener
import com.evdelin.framework.utils.Logger
import com.evdelin.framework.utils.DensityUtils
import com.evdelin.framework.utils.KeyboardUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.Serializable

/**
 * Can be opened plainly with an optional keyword, or for a result, where tapping a company returns
 * it to the caller instead of opening its detail page.
 */
class SearchActivity : BaseCbsActivity() {

    private lateinit var recyclerView: CbsRefreshRecyclerView
    private lateinit var searchEditText: EditText
    private lateinit var cancelButton: TextView
    private lateinit var clearButton: ImageView
    private lateinit var historyFlow: FlowLayout
    private lateinit var historyLayout: LinearLayout
    private lateinit var clearHistoryButton: ImageView
    private lateinit var loadingView: LoadingView
    /**
     * Holds the current search keyword, first from the "search" extra and later from the
     * debouncer. Null or empty means history mode.
     */
    private var keyword: String? = null
    /**
     * Index of the next page to request. resetSearch sets it to 0, and updateResults raises it
     * after each page it applies, so load-more asks for the following page.
     */
    private var page = 0
    /**
     * Shared with the adapter and changed in place, so every change is followed by
     * notifyDataSetChanged.
     */
    private val companies = ArrayList<EasyCompanyModel>()
    private lateinit var adapter: SearchCompanyAdapter
    private lateinit var searchLogic: SearchCompanyLogic
    private lateinit var debouncedSearch: DebouncedSearch
    /**
     * In-memory copy of stored history entries. Each entry's first segment is the chip label and
     * its second is the company code.
     */
    private val historyList = ArrayList<String>()

    private fun initView() {
        recyclerView = findViewById(R.id.rv_search_company)
        searchEditText = findViewById(R.id.et_search)
        cancelButton = findViewById(R.id.tv_cancel)
        clearButton = findViewById(R.id.iv_clear)
        historyFlow = findViewById(R.id.fl_history)
        historyLayout = findViewById(R.id.ll_history)
        clearHistoryButton = findViewById(R.id.iv_clear_history)
        loadingView = findViewById(R.id.loading_view)
        loadingView.setCanReload(false)
        LoadingViews.setupLoadingView(this, loadingView)
        debouncedSearch = DebouncedSearch(Looper.getMainLooper())

        // The prefilled keyword is written into the field before bindListeners adds the
        // TextWatcher, so it does not go through the debouncer. The search for it is started later
        // by retry in bindListeners.
        if (TextUtils.isEmpty(keyword)) {
            updateVisibility()
        } else {
            searchEditText.text = Editable.Factory.getInstance().newEditable(keyword)
            // Moves the cursor to the end of the prefilled text.
            keyword?.let { searchEditText.setSelection(it.length) }
        }

        historyList.addAll(SearchHistoryStore.loadHistories())
        updateVisibility()

        adapter = SearchCompanyAdapter(this, companies)
        adapter.setOnSearchListAdapterListener(object : SearchCompanyAdapter.OnItemActionListener {
            override fun onItemClick(position: Int) {
                // Saves the tapped company's name and code as a history entry, then reloads the
                // stored list off the main thread and swaps it in on the UI thread.
                SearchHistoryStore.addKeywordHistory(
                    companies[position].n,
                    companies[position].c,
                    historyList,
                )
                kotlinx.coroutines.GlobalScope.launch {
                    val histories = SearchHistoryStore.loadHistories()
                    runOnUiThread {
                        historyList.clear()
                        historyList.addAll(histories)
                        updateVisibility()
                    }
                }
                // The "result_only" flag is set only by startForResult. In that mode the company
                // goes back as a Serializable extra and the screen closes.
                if (intent.getBooleanExtra("result_only", false)) {
                    val intent = Intent()
                    intent.putExtra("company", companies[position] as Serializable)
                    this@SearchActivity.setResult(Activity.RESULT_OK, intent)
                    finish()
                } else {
                    // The !! throws if the tapped company has no code.
                    CompanyDetailActivity.startByCode(
                        this@SearchActivity,
                        companies[position].c!!,
                    )
                }
            }

            override fun onAddClick(position: Int) {
                // Adding to the portfolio needs a logged-in user. Otherwise the auth screen opens
                // instead.
                if (GlobalStorageManager.getInstance().isLoggedIn()) {
                    PortfolioEditFragment.show(
                        this@SearchActivity.supportFragmentManager,
                        companies[position].c,
                    )
                } else {
                    AuthActivity.start2(this@SearchActivity, 1, "搜索页")
                }
            }
        })

        recyclerView.adapter = adapter
        // Load-more reuses searchCompanies with the page that updateResults already advanced.
        recyclerView.setOnLoadMoreListener(object : HTLoadMoreListener {
            override fun onLoadMore() {
                searchCompanies()
            }
        })
    }

    /**
     * Builds one rounded history chip and appends it to the flow layout.
     */
    private fun addHistoryView(history: String) {
        val tv = TextView(this)
        val itemLayoutParams = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )
        itemLayoutParams.leftMargin = DensityUtils.dpToPx(16)
        // The top margin equals the 16dp left margin, so chips are spaced evenly in both
        // directions.
        itemLayoutParams.topMargin = itemLayoutParams.leftMargin
        tv.layoutParams = itemLayoutParams
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        tv.setTextColor(tv.resources.getColor(R.color.c3d4c68))
        tv.setPadding(
            DensityUtils.dpToPx(12),
            DensityUtils.dpToPx(6),
            DensityUtils.dpToPx(12),
            DensityUtils.dpToPx(6),
        )

        tv.setRoundBackground(DensityUtils.dpToPx(45), 0, 0, tv.resources.getColor(R.color.cffcf2f))
        tv.text = SearchHistoryStore.firstSegment(history)
        tv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val code = SearchHistoryStore.secondSegment(history)
                // Entries without a second segment show a label but do nothing when tapped.
                if (code != null) {
                    SearchHistoryStore.addHistory(history, historyList)
                    CompanyDetailActivity.startByCode(this@SearchActivity, code)

                    // Moves the tapped entry to the front of the in-memory list. For example, [A,
                    // B, C] with C tapped becomes [C, A, B].
                    historyList.remove(history)
                    historyList.add(0, history)
                    // Rebuilds the chips one second later, after the detail screen has been
                    // launched.
                    tv.postDelayed(
                        {
                            updateVisibility()
                        },
                        1000,
                    )
                }
            }
        })
        historyFlow.addView(tv)
    }

    /**
     * Only starts the request. Results come back through the handler to handleMessage.
     */
    private fun searchCompanies() {
        searchLogic.search(keyword, page)
    }

    /**
     * Rebuilds every chip on each call. With companies present the list shows; with none but
     * history present the history shows; with neither the empty list stays visible and history is
     * hidden.
     */
    private fun updateVisibility() {
        historyFlow.removeAllViews()
        for (history in historyList) {
            addHistoryView(history)
        }
        if (companies.isEmpty()) {
            if (historyList.isEmpty()) {
                recyclerView.visibility = View.VISIBLE
                historyLayout.visibility = View.INVISIBLE
            } else {
                recyclerView.visibility = View.INVISIBLE
                historyLayout.visibility = View.VISIBLE
            }
        } else {
            recyclerView.visibility = View.VISIBLE
            historyLayout.visibility = View.INVISIBLE
        }
    }

    private fun resetSearch() {
        // The page goes back to 0 before the request, so updateResults replaces the list instead
        // of appending to it.
        page = 0
        searchCompanies()
        adapter.keyword = keyword
    }

    private fun bindListeners() {
        searchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(editable: Editable?) {
                val content = editable.toString().trim()
                // Each edit reschedules the debounce with the trimmed text, so only the settled
                // keyword reaches onKeywordChanged.
                debouncedSearch.scheduleSearch(content)
            }
        })

        clearButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View) {
                // Clearing the text also goes through the watcher, which leads to onKeywordChanged
                // with an empty keyword and switches to history mode.
                searchEditText.setText("")
                companies.clear()
                adapter.notifyDataSetChanged()
            }
        })

        clearHistoryButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View) {
                historyList.clear()
                // Clears both the in-memory list and the stored histories.
                SearchHistoryStore.clearHistories()
                updateVisibility()
            }
        })

        cancelButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })

        debouncedSearch.setListener(object : DebouncedSearch.KeywordListener {
            override fun onKeywordChanged(debouncedKeyword: String?) {
                keyword = debouncedKeyword
                // An empty keyword hides the list and loading view, shows history only if there is
                // some, and leaves companies untouched.
                if (TextUtils.isEmpty(keyword)) {
                    historyLayout.visibility =
                        if (historyList.isEmpty()) View.INVISIBLE else View.VISIBLE
                    recyclerView.visibility = View.INVISIBLE
                    loadingView.hide()
                } else {
                    resetSearch()
                }
            }
        })

        loadingView.setOnLoadingListener(object : LoadingView.OnLoadingListener {
            override fun onReload() {
                resetSearch()
            }
        })
        // Runs after the reload listener is set, so a prefilled keyword can use it.
        if (!TextUtils.isEmpty(keyword)) {
            loadingView.retry()
        }
    }

    private fun showEmptyView() {
        loadingView.showNoContentWithIcon(resources.getDrawable(R.mipmap.ic_empty), getString(R.string.everything_is_none))
    }

    /**
     * Applies the page held in searchLogic.companies. If that is null, it returns after hiding
     * loading, without advancing page.
     */
    private fun updateResults() {
        loadingView.hide()
        val list = searchLogic.companies ?: return
        if (page == 0) {
            recyclerView.setRefreshCompleted(!list.isEmpty())
            if (list.isEmpty()) {
                showEmptyView()
            } else if (recyclerView.recyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                if (!recyclerView.recyclerView.isComputingLayout) {
                    companies.clear()
                    companies.addAll(list)
                    adapter.notifyDataSetChanged()
                    historyLayout.visibility = View.INVISIBLE
                    recyclerView.visibility = View.VISIBLE
                } else {
                    handler.sendEmptyMessageDelayed(53, DELAY_TIME.toLong())
                    return
                }
            } else {
                handler.sendEmptyMessageDelayed(53, DELAY_TIME.toLong())
                return
            }
        } else {
            // Later pages are appended to the current list.
            recyclerView.setRefreshCompleted(!list.isEmpty())
            companies.addAll(list)
            adapter.notifyDataSetChanged()
        }
        // Reached for every page applied, including an empty first page.
        page++
        if (companies.isEmpty()) {
            recyclerView.visibility = View.INVISIBLE
        } else {
            recyclerView.visibility = View.VISIBLE
        }
    }

    override fun handleMessage(msg: Message?): Boolean {
        when (msg?.what) {
            // Both the result message and the delayed retry 53 are ignored once the keyword is
            // empty, so late results do not overwrite history mode.
            WHAT_UPDATE_RESULT, 53 -> if (!TextUtils.isEmpty(keyword)) {
                updateResults()
            }

            // page is still 0 until the first page has loaded, so a failure of the first page
            // shows the empty view. A failure on a later page leaves the list as it is.
            WHAT_LOAD_MORE_FAILED -> if (page == 0) {
                showEmptyView()
            }

            else -> {}
        }
        // Every message is still passed to the base class.
        return super.handleMessage(msg)
    }

    override fun onPreInit() {
        // Gives the logic the activity's handler, so its messages arrive in handleMessage.
        searchLogic = SearchCompanyLogic(this, handler)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the keyboard hidden by default. It is shown explicitly only when no keyword was
        // passed in.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        setContentView(R.layout.activity_search)
        keyword = intent.getStringExtra("search")
        initView()
        bindListeners()
        if (TextUtils.isEmpty(keyword)) {
            KeyboardUtils.showSoftInput(searchEditText)
        }
        GlobalScope.launch(Dispatchers.Main) {
            EasyCompanyModel.searchByPage("山", page) {
                Logger.e("search", it.size.toString())
            }
        }
    }

    override fun onDestroy() {
        // Detaches the search logic before the base teardown.
        searchLogic.detach()
        super.onDestroy()
    }

    companion object SearchLauncher {
        fun start(context: Context, search: String?) {
            val intent = Intent(context, SearchActivity::class.java)
            val bundle = Bundle()
            bundle.putString("search", search)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }

        /**
         * Sets "result_only", so a tapped company is returned to the caller under the "company"
         * extra.
         */
        fun startForResult(context: Activity, requestCode: Int, search: String? = null) {
            val intent = Intent(context, SearchActivity::class.java)
            val bundle = Bundle()
            bundle.putBoolean("result_only", true)
            bundle.putString("search", search)
            intent.putExtras(bundle)
            context.startActivityForResult(intent, requestCode)
        }

        /**
         * Message codes handled in handleMessage, next to the 53 retry code that updateResults
         * posts.
         */
        private const val WHAT_UPDATE_RESULT = 245
        private const val WHAT_LOAD_MORE_FAILED = 54
        /**
         * Delay in milliseconds before updateResults retries a first page that it could not apply
         * yet.
         */
        private const val DELAY_TIME = 200
    }
}
