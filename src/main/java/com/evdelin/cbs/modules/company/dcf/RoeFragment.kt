/*
 * Shows a company's ROE detail: three summary figures at the top and, below them, one inflated row
 * per detail item with a trend arrow, industry median, line chart and per-year values, all under a
 * shared row of year titles. init() builds a CompanyLogic bound to the fragment's handler,
 * onCreateView inflates and caches the layout, and onActivityCreated wires the reload listener and
 * the Dupont button before calling retry() on the loading view. Fetch results arrive as handler
 * messages: on success the loading view is hidden and the bean goes to bindData, which fills the
 * summary views and rebuilds both containers through createDetailItem. The stock code and finance
 * flag come only from the arguments set by newInstance.
 */
package com.evdelin.cbs.modules.company.dcf

import android.os.Bundle
import android.os.Message
import android.text.SpannableStringBuilder
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.fragment.BaseFragment
import com.evdelin.cbs.R
import com.evdelin.cbs.api.model.ROEDetail
import com.evdelin.cbs.api.model.ROEDetailBean
import com.evdelin.cbs.app.application.CBSApplication
import com.evdelin.cbs.modules.company.activity.DubangAnalyzeActivity
import com.evdelin.cbs.modules.company.logic.CompanyLogic
import com.evdelin.cbs.util.setImageSpan
import com.evdelin.cbs.util.showToast
import com.evdelin.cbs.widget.chart.line.FinanceItemLineChart
import com.evdelin.cbs.widget.loading.LoadingViews
import com.evdelin.framework.widget.LoadingView
import com.evdelin.framework.utils.DensityUtils
import com.evdelin.framework.utils.ResourceUtils

class RoeFragment : BaseFragment() {
    private lateinit var tvROENew: TextView
    private lateinit var tvROENewDisplay: TextView
    private lateinit var tvROEAverageThree: TextView
    private lateinit var tvROEAverageThreeDisplay: TextView
    private lateinit var tvROEAverageFive: TextView
    private lateinit var tvROEAverageFiveDisplay: TextView
    private lateinit var llContent: LinearLayout
    private lateinit var llTitles: LinearLayout
    private lateinit var btnDubang: Button
    private lateinit var tvROEDetailDesc: TextView

    private lateinit var loadingView: LoadingView

    /**
     * Cached across view recreation: onCreateView inflates only while this is null, so later calls
     * return the same view, and the lateinit fields stay bound to it.
     */
    private var rootView: View? = null
    private lateinit var mCompanyLogic: CompanyLogic

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            // ROE detail loaded
            59 -> {
                // When roeDetail is null the message is ignored and the loading view is left as it
                // is.
                mCompanyLogic.roeDetail?.let {
                    loadingView.hide()
                    bindData(it)
                }
            }
            // ROE detail request failed
            60 -> {
                // Returns false here without passing the message to super; otherwise the error
                // state is shown, and a toast appears only when detailError is non-null.
                if (activity == null) return false
                loadingView.showError()
                mCompanyLogic.detailError?.let { showToast(text = it.message) }
            }
        }
        return super.handleMessage(msg)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupDescription()
        // Reload re-reads the code from the arguments each time; with no "code" argument nothing
        // is fetched.
        loadingView.setOnLoadingListener(object : LoadingView.OnLoadingListener {
            override fun onReload() {
                arguments?.getString("code")?.let { code ->
                    mCompanyLogic.fetchRoeDetail(code)
                }
            }
        })
        btnDubang.setOnClickListener {
            arguments?.getString("code")?.let { code ->
                val isFinance = arguments?.getBoolean("is_finance") ?: false
                // The name and dupont_url come from the hosting activity's intent, not from the
                // fragment arguments, while is_finance falls back to false when absent.
                DubangAnalyzeActivity.start(activity!!, code, activity?.intent?.getStringExtra("name"), activity?.intent?.getStringExtra("dupont_url"), isFinance)
            }
        }
        // Called only after both listeners above are set, so the reload listener is already in
        // place.
        loadingView.retry()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.view_dubang_analyze_roe, null)
            rootView?.let {
                tvROENew = it.findViewById(R.id.tv_roe_new)
                tvROENewDisplay = it.findViewById(R.id.tv_roe_new_display)
                tvROEAverageThree = it.findViewById(R.id.tv_roe_average_three)
                tvROEAverageThreeDisplay = it.findViewById(R.id.tv_roe_average_three_display)
                tvROEAverageFive = it.findViewById(R.id.tv_roe_average_five)
                tvROEAverageFiveDisplay = it.findViewById(R.id.tv_roe_average_five_display)
                llContent = it.findViewById(R.id.ll_content)
                llTitles = it.findViewById(R.id.ll_titles)
                btnDubang = it.findViewById(R.id.btn_dubang)
                tvROEDetailDesc = it.findViewById(R.id.tv_roe_desc)
                loadingView = it.findViewById(R.id.loading_view)
                loadingView.setCanReload(true)
                LoadingViews.setupLoadingView(activity!!, loadingView)
            }
        }
        return rootView
    }

    override fun init() {
        super.init()
        // mHandler is passed in so fetch results come back through handleMessage; handleMessage
        // and the reload listener both use mCompanyLogic, so this must have run before them.
        mCompanyLogic = CompanyLogic(context = activity!!, handler = mHandler)
    }

    private fun setupDescription() {
        val application = CBSApplication.getInstance()
        val description = application.resources.getString(R.string.text_roe_detail_desc)
        val spannableString = SpannableStringBuilder(description)

        var drawable = ResourceUtils.getDrawable(R.drawable.shape_arrow_up)
        // Bounds are set before spanning because a drawable inside a span is drawn at its bounds;
        // both arrows get 8x10 dp.
        drawable.setBounds(0, 0, DensityUtils.dp2px(8), DensityUtils.dp2px(10))
        // These offsets are fixed character positions in text_roe_detail_desc, so editing that
        // string means moving them too.
        spannableString.setImageSpan(drawable, 2, 3)

        drawable = ResourceUtils.getDrawable(R.drawable.shape_arrow_down)
        drawable.setBounds(0, 0, DensityUtils.dp2px(8), DensityUtils.dp2px(10))
        spannableString.setImageSpan(drawable, 3, 4)

        drawable = ResourceUtils.getDrawable(R.drawable.shape_bg_main_color_border)
        // The bordered shape is sized larger than the arrows, at 30x20 dp.
        drawable.setBounds(0, 0, DensityUtils.dp2px(30), DensityUtils.dp2px(20))
        spannableString.setImageSpan(drawable, 15, 16, 0)
        tvROEDetailDesc.text = spannableString
    }

    private fun bindData(bean: ROEDetailBean) {
        if (activity == null) {
            return
        }
        //数据
        bean.overall?.forEachIndexed { index, item ->
            val display = item.display ?: "--"
            val name = item.name ?: ""
            when (index) {
                0 -> {
                    tvROENew.text = display
                    tvROENewDisplay.text = name
                }
                1 -> {
                    tvROEAverageThree.text = display
                    tvROEAverageThreeDisplay.text = name
                }
                2 -> {
                    tvROEAverageFive.text = display
                    tvROEAverageFiveDisplay.text = name
                }
            }
        }
        //加载内容
        llTitles.removeAllViews()
        llContent.removeAllViews()
        bean.details?.forEachIndexed { index, item ->
            if (index == 1) {
                val ll = LinearLayout(context)
                ll.orientation = LinearLayout.HORIZONTAL
                item.values?.end_year?.forEach { str ->
                    val txt = TextView(activity!!)
                    txt.gravity = Gravity.CENTER
                    // Width 0 with weight 1 splits the row evenly: five years give each title cell
                    // one fifth of the width.
                    txt.layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                        weight = 1f
                    }
                    txt.setSingleLine()
                    txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                    txt.setTextColor(ResourceUtils.getColor(R.color.font_444))
                    txt.text = str ?: ""
                    llTitles.addView(txt)
                }
                llContent.addView(ll)
            }
            llContent.addView(createDetailItem(detail = item))

        }
    }

    private fun createDetailItem(detail: ROEDetail): View {
        // A fresh view is inflated per detail, so no state carries over between rows.
        val item = View.inflate(activity!!, R.layout.item_dubang_analyze_roe_detail, null)

        val tvTitle: TextView = item.findViewById(R.id.tvTitle)
        val ivStatus: ImageView = item.findViewById(R.id.ivStatus)
        val tvIndustryMid: TextView = item.findViewById(R.id.tvIndustryMid)
        val llContent: LinearLayout = item.findViewById(R.id.llContent)
        val chartView: FinanceItemLineChart = item.findViewById(R.id.chartView)

        tvTitle.text = detail.name ?: ""
        // A null trend hides the icon, "up" shows the up arrow, and any other value, including
        // unknown strings, shows the down arrow.
        if (detail.trend == null) {
            ivStatus.visibility = View.GONE
        } else if (detail.trend == "up") {
            ivStatus.setImageResource(R.drawable.shape_arrow_up)
        } else {
            ivStatus.setImageResource(R.drawable.shape_arrow_down)
        }
        // Reads "industry median" followed by the value; a null median leaves only the label.
        tvIndustryMid.text = "行业中位数 ${detail.industrial_medium ?: ""}"

        detail.values?.let {
            // raw feeds the chart and display feeds the text cells independently, so the two lists
            // may differ in length without error.
            it.raw?.let { raw ->
                chartView.setDataStrs(raw)
            }
            it.display?.forEach { str ->
                val txt = TextView(activity!!)
                txt.gravity = Gravity.CENTER
                txt.layoutParams = LinearLayout.LayoutParams(0, WRAP_CONTENT).apply {
                    weight = 1f
                }
                txt.setSingleLine()
                txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                txt.setTextColor(ResourceUtils.getColor(R.color.font_666))
                txt.text = str ?: ""
                llContent.addView(txt)
            }
        }
        return item
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object Factory {
        /**
         * These keys must match the ones read in onActivityCreated; without "code", both reload
         * and the Dupont button do nothing.
         */
        fun newInstance(code: String, isFinance: Boolean): RoeFragment {
            val fragment = RoeFragment()
            val args = Bundle()
            args.putString("code", code)
            args.putBoolean("is_finance", isFinance)
            fragment.arguments = args
            return fragment
        }
    }

}
