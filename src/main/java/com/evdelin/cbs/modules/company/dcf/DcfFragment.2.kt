/*
 * A fragment that lists categories against year columns, with two toggle cards that switch the
 * adapter between increasing and decreasing signal modes. The layout is inflated once, cached in
 * rootView, and bindViews wires the lateinit views and the adapter. The click listeners in
 * onActivityCreated need bindViews to have run first in onCreateView. The host calls bindData to
 * refill the shared categories and years lists in place, and resetList to scroll back to the top
 * and reset the expanded row.
 */
package com.evdelin.cbs.modules.company.dcf

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdelin.cbs.R
import com.evdelin.cbs.api.model.DCFCategory
import com.evdelin.cbs.api.model.DCFRespBean
import com.evdelin.cbs.modules.company.activity.DCFDetailActivity
import com.evdelin.cbs.modules.company.adapter.DcfGrowthAdapter
import com.evdelin.cbs.widget.ShadowLayout
import app.fragment.BaseFragment
import com.evdelin.framework.utils.ColorUtils

class DcfFragment : BaseFragment() {

    companion object {
        fun create(): DcfFragment {
            return DcfFragment()
        }
    }

    private var rootView: View? = null
    private lateinit var recyclerContent: RecyclerView
    private lateinit var llDCFDetail: LinearLayout
    private lateinit var mAdapter: DcfGrowthAdapter
    /**
     * These list instances are handed to the adapter in bindViews, so they are only cleared and
     * refilled, never reassigned.
     */
    private val categories = arrayListOf<DCFCategory>()
    private val years = arrayListOf<String>()
    /**
     * Kept from the last bindData so the tip dialog can read the year range later.
     */
    private var respBean: DCFRespBean? = null

    private lateinit var slIncrease: ShadowLayout
    private lateinit var slDecrease: ShadowLayout
    private lateinit var tvUp: TextView
    private lateinit var tvDown: TextView
    private lateinit var tvContinuous: TextView
    private lateinit var tvTotality: TextView
    private lateinit var ivTip: ImageView

    // 0 = increasing signals, 1 = decreasing signals
    private var selectedIndex: Int = 0

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Tapping the card that is already selected returns early, so there is no relabel or
        // scroll. For example, with selectedIndex 1, tapping here sets 0, switches the headers and
        // adapter mode, scrolls to the top and moves the border.
        slIncrease.setOnClickListener {
            if (selectedIndex == 0) return@setOnClickListener
            selectedIndex = 0
            updateHeaderTexts()
            recyclerContent.scrollToPosition(0)
            slIncrease.setBorder(true)
            slDecrease.setBorder(false)
        }

        slDecrease.setOnClickListener {
            if (selectedIndex == 1) return@setOnClickListener
            selectedIndex = 1
            updateHeaderTexts()
            recyclerContent.scrollToPosition(0)
            slIncrease.setBorder(false)
            slDecrease.setBorder(true)
        }

        // The as? cast gives null for any host other than DCFDetailActivity, and then the click
        // does nothing.
        llDCFDetail.setOnClickListener {
            (activity as? DCFDetailActivity)?.run {
                switchPos(0)
            }
        }

        ivTip.setOnClickListener {
            // Nothing is shown until bindData has stored a response that has al_sheets.
            respBean?.run {
                val bean = al_sheets
                if (bean != null) {
                    val builder = AlertDialog.Builder(activity!!)
                    builder.setTitle("数据说明")
                    // The message quotes growth_decay_start_year and growth_decay_end_year from
                    // the last response.
                    builder.setMessage("五年总体/连续仅对比" + bean.growth_decay_start_year + " - " + bean.growth_decay_end_year + "年报数据")
                    builder.setCancelable(true)
                    builder.setPositiveButton("知道了") { dialog, _ ->
                        dialog.dismiss()
                    }
                    builder.create().show()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // bindViews runs only on the first inflate, so the lateinit fields keep pointing at the
        // cached views when the view is requested again.
        if (rootView == null) {
            // fragment layout resource
            rootView = inflater.inflate(R.layout.fragment_dcf_growth, null)
            bindViews()
        }
        return rootView
    }

    private fun bindViews() {
        rootView?.run {
            slIncrease = findViewById(R.id.sl_increase)
            slDecrease = findViewById(R.id.sl_decrease)

            // The starting borders match selectedIndex 0. Border colours are passed only here, and
            // the later setBorder calls pass just the flag.
            slIncrease.setBorder(true, ColorUtils.getColor(R.color.dcf_increase_border))
            slDecrease.setBorder(false, ColorUtils.getColor(R.color.dcf_decrease_border))
            tvUp = findViewById(R.id.tv_up)
            tvDown = findViewById(R.id.tv_down)
            llDCFDetail = findViewById(R.id.ll_DCF_detail)
            tvContinuous = findViewById(R.id.tv_continuous)
            tvTotality = findViewById(R.id.tv_totality)
            ivTip = findViewById(R.id.iv_tip)
            recyclerContent = findViewById<RecyclerView>(R.id.recycler_content).apply {
                layoutManager = LinearLayoutManager(activity!!, RecyclerView.VERTICAL, false)
            }
            mAdapter = DcfGrowthAdapter(categories, years)
            recyclerContent.adapter = mAdapter
        }
    }

    /**
     * The header labels and the adapter mode both follow selectedIndex. 0 picks the rising labels,
     * and any other value picks the falling ones.
     */
    private fun updateHeaderTexts() {
        if (selectedIndex == 0) {
            tvTotality.text = "五年总体\n上升/好转"
            tvContinuous.text = "五年连续\n上升/好转"
        } else {
            tvTotality.text = "五年总体\n下降/变差"
            tvContinuous.text = "五年连续\n下降/变差"
        }
        mAdapter.setMode(selectedIndex)
    }

    fun resetList() {
        recyclerContent.scrollToPosition(0)
        // Passes -1 as the expanded position, then does a full refresh.
        mAdapter.setExpandedPosition(-1)
        mAdapter.notifyDataSetChanged()
    }

    @SuppressLint("SetTextI18n")
    fun bindData(resp: DCFRespBean) {
        respBean = resp
        resp.al_sheets?.let { bean ->
            tvUp.text = "${bean.increasing_results_count ?: 0}条增长信号"
            tvDown.text = "${bean.decreasing_results_count ?: 0}条衰退信号"

            // Years are cleared only when the new bean has a years list. A null list keeps the
            // previous years.
            bean.years?.let { years.clear() }
            bean.years?.forEach { year ->
                years.add(year)
            }
            // Years are filled first, so this one notify also redraws them. If categories is null,
            // new years are not announced to the adapter.
            bean.categories?.let {
                categories.clear()
                categories.addAll(it)
                mAdapter.notifyDataSetChanged()
            }
        }
    }
}
