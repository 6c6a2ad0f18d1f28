/*
 * A vertical layout that holds one horizontal RecyclerView, which shows a row of text tabs from
 * the titles list. The indicator owns that list and hands the same instance to TabAdapter, so
 * clearTabs, setTabTitles and addTab change it in place and then call refresh to rebind every row.
 * selectTab records the index in the adapter, rebinds every row so that only that row is styled as
 * selected, and scrolls the row when that tab sits at an edge or out of view. A tap only reports
 * its position through the callback set by setOnTabSelected; it does not change the selection
 * itself.
 */
package com.evdelin.cbs.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdelin.cbs.R
import com.evdelin.framework.utils.DensityUtils

class CBSPagerIndicator : LinearLayout {

    private val titles = ArrayList<String>()
    private val recyclerView: RecyclerView
    private val adapter: TabAdapter

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(context, attrs, defStyle) {
        orientation = VERTICAL
        View(context)
        recyclerView = RecyclerView(context)
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        addView(recyclerView)

        // Starts with a callback that does nothing, so taps have no effect until setOnTabSelected
        // replaces it.
        adapter = TabAdapter(titles){i->}
        recyclerView.adapter = adapter
    }

    fun setOnTabSelected(hold: (Int) -> Unit) {
        adapter.setOnTabClick(hold)
    }

    fun clearTabs() {
        titles.clear()
        refresh()
    }

    /**
     * Copies the contents of the list, so later changes to the caller's list do not reach the
     * indicator until this is called again.
     */
    fun setTabTitles(list: ArrayList<String>) {
        titles.clear()
        titles.addAll(list)
        refresh()
    }

    fun addTab(title: String) {
        titles.add(title)
        refresh()
    }

    fun refresh() {
        adapter.notifyDataSetChanged()
    }

    fun selectTab(index: Int) {
        adapter.setSelectedIndex(index)
        adapter.notifyDataSetChanged()
        recyclerView.layoutManager.apply {
            val layoutManager = this as LinearLayoutManager
            val fVisibleIndex = layoutManager.findFirstVisibleItemPosition()
            val lVisiableIndex = layoutManager.findLastVisibleItemPosition()

            // Scrolls only once the layout has visible items and more than one of them is visible.
            if (fVisibleIndex >= 0 && lVisiableIndex >= 0 && fVisibleIndex != lVisiableIndex) {
                // This is true when the index is at or before the first visible position, or at or
                // after the last one. For example, with positions 2 to 5 visible, index 2 or 5
                // scrolls and index 3 or 4 does not.
                if ((fVisibleIndex + 1 > index) || (lVisiableIndex <= index)) {
                    recyclerView.smoothScrollToPosition(index)
                }
            }
        }
    }

    class TabAdapter(private val titles: ArrayList<String>, hold: (Int) -> Unit) : RecyclerView.Adapter<TabViewHolder>() {
        /**
         * Starts at 0, so the first tab looks selected before selectTab is ever called.
         */
        private var selectedIndex = 0
        private var onTabClick: (Int) -> Unit = hold

        override fun getItemCount(): Int = titles.size

        fun setSelectedIndex(index: Int) {
            selectedIndex = index
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TabViewHolder {
            val titleView = TextView(parent.context)
            titleView.apply {
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                // This gray is always overwritten in onBindViewHolder, which sets white or black
                // on every bind.
                setTextColor(resources.getColor(R.color.gray))
                val padding = DensityUtils.dpToPx(15)
                setPadding(padding, padding, padding, padding)
                background = resources.getDrawable(R.drawable.bg_category_item)
            }
            return TabViewHolder(titleView)
        }

        fun setOnTabClick(hold: (Int) -> Unit) {
            onTabClick = hold
        }

        override fun onBindViewHolder(holder: TabViewHolder, position: Int) {
            holder.titleView.text = titles[position]
            // The listener captures the position at bind time. This stays correct because every
            // change to the list or the selection calls notifyDataSetChanged, which rebinds all
            // rows.
            holder.itemView.setOnClickListener(object: View.OnClickListener {
                override fun onClick(view: View?) {
                    onTabClick(position)
                }
            })

            // The selected row gets the selected view state, white text and fake bold. Every other
            // row is cleared to black and normal weight, so recycled views carry no stale styling.
            holder.titleView.isSelected = position == selectedIndex
            holder.titleView.setTextColor(holder.titleView.context.resources.getColor(if (position == selectedIndex) R.color.white else R.color.black))
            holder.titleView.paint.isFakeBoldText = position == selectedIndex
        }
    }

    class TabViewHolder(val titleView: TextView) : RecyclerView.ViewHolder(titleView)
}
