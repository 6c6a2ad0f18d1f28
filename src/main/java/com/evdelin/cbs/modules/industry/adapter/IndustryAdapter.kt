/*
 * Shows one level of an industry tree as a header row followed by one row per EasyIndustryBean,
 * and tracks the selected id. Tapping a row stores its id in selectedId, reports the bean through
 * holdItemClick and rebinds every row so the red highlight moves. At level 1, unselected rows and
 * the header are also given a grey background.
 */
package com.evdelin.cbs.modules.industry.adapter

import android.annotation.SuppressLint
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdelin.framework.utils.DensityUtils
import com.evdelin.cbs.R
import com.evdelin.cbs.api.model.EasyIndustryBean

/**
 * 行业（一、二、三级行业）的RecyclerView的Adapter
 */
class IndustryAdapter(private val level: Int, private val industryData: ArrayList<EasyIndustryBean>, var selectedId: Int?, private val holdItemClick: (EasyIndustryBean) -> Unit): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The extra slot is the header at position 0, so an empty list still shows the header. Item
     * rows read industryData at position - 1.
     */
    override fun getItemCount() = industryData.size + 1

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HeaderViewHolder -> {
                // Levels 1 and 2 get their own labels; any other level value is labelled 三.
                holder.tvName.text = (if (level == 1) "一" else if (level == 2) "二" else "三")+"级行业"
            }
            is ItemViewHolder -> {
                val item = industryData[position - 1]

                holder.tvName.text = item.n ?: ""
                // Rows whose id equals selectedId get red text. With selectedId null, no row with
                // a non-null id is highlighted.
                holder.tvName.setTextColor(holder.tvName.context.resources.getColor(if (selectedId == item.id) R.color.tv_text_red else R.color.tv_text_black3))

                holder.tvName.setBackgroundResource(if (level == 1 && selectedId != item.id) R.color.item_background_grey1 else R.color.item_background_white)

                holder.itemView.setOnClickListener {
                    // selectedId is set before the callback runs, and notifyDataSetChanged then
                    // redraws every row. Changing the public selectedId from outside does not
                    // redraw anything by itself.
                    selectedId = item.id
                    holdItemClick(item)
                    notifyDataSetChanged()
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = when (viewType) {
        0 -> HeaderViewHolder(TextView(parent.context), level)
        else -> ItemViewHolder(TextView(parent.context))
    }

    override fun getItemViewType(position: Int) = if (position == 0) 0 else 1

    class HeaderViewHolder(view: TextView, level: Int): RecyclerView.ViewHolder(view) {
        val tvName = view

        init {
            tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            tvName.setTextColor(tvName.context.resources.getColor(R.color.tv_text_black))
            tvName.maxLines = 1
            DensityUtils.dpToPx(16).let { padding ->
                tvName.setPadding(padding, padding, padding, padding)
            }

            if (level == 1) {
                tvName.setBackgroundResource(R.color.item_background_grey1)
            }

            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height. They are needed because
            // the TextView is created in code without layout params.
            itemView.run { layoutParams = RecyclerView.LayoutParams(-1, -2) }
        }
    }

    class ItemViewHolder(view: TextView): RecyclerView.ViewHolder(view) {
        val tvName = view

        init {
            tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            tvName.maxLines = 1
            DensityUtils.dpToPx(16).let { padding ->
                tvName.setPadding(padding, padding, padding, padding)
            }
            itemView.run { layoutParams = RecyclerView.LayoutParams(-1, -2) }
        }
    }
}
