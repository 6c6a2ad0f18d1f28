/*
 * Shows one list row per DCFCategory with a title and two trend icons, plus an expandable panel
 * holding a small line chart, a row of year labels and a row of values. The adapter's mode picks
 * whether each category's growth or decay fields drive the title and icons, and setMode rebinds
 * every row. A single expandedPosition is read during binding and changed by each row's click
 * listener, so at most one row shows its panel after a rebind. The view holder builds that panel
 * in code and appends it under the inflated row layout.
 */
package com.evdelin.cbs.modules.company.adapter

import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdelin.cbs.R
import com.evdelin.framework.utils.ColorUtils
import com.evdelin.framework.utils.DensityUtils
import com.evdelin.cbs.api.model.DCFCategory
import com.evdelin.cbs.widget.chart.line.FinanceItemLineChart

/**
 * The years list is shared by every row, while each category supplies its own values and chart
 * data.
 */
class DcfGrowthAdapter(private val categories: List<DCFCategory>, private val years: List<String>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * 0 selects the growth fields of a category; any other value selects the decay fields.
     */
    private var mode: Int = 0

    /**
     * -1 means no row is expanded; otherwise it holds the adapter position whose panel is visible.
     */
    private var expandedPosition: Int = -1

    /**
     * Holds the views from item_dcf_growth plus the expand panel that init builds and attaches.
     */
    class GrowthViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val indexLayout: LinearLayout = view.findViewById(R.id.ll_growth_index)
        private val titleView: TextView = view.findViewById(R.id.tv_title)
        private val totalityIcon: ImageView = view.findViewById(R.id.iv_totality)
        private val continuousIcon: ImageView = view.findViewById(R.id.iv_continuous)
        private val expandIcon: ImageView = view.findViewById(R.id.iv_expand)
        private val divider: View = view.findViewById(R.id.view_divider)

        /**
         * These are assigned only when the inflated root is a LinearLayout, so the row layout's
         * root must be one before any getter below is called.
         */
        private lateinit var expandLayout: LinearLayout
        private lateinit var chart: FinanceItemLineChart
        private lateinit var chartTitle: TextView
        private lateinit var yearsLayout: LinearLayout
        private lateinit var valuesLayout: LinearLayout

        init {
            // The row is inflated without a parent, so its root has no RecyclerView layout params
            // until they are set here; MATCH_PARENT width makes it fill the list.
            itemView.layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
            )
            (itemView as? LinearLayout)?.let {
                // A 40 by 20 dp chart that sits left of the chart title in the panel header.
                chart = FinanceItemLineChart(itemView.getContext()).apply {
                    layoutParams =
                        LinearLayout.LayoutParams(DensityUtils.dp(40), DensityUtils.dp(20))
                    setLineWidth(DensityUtils.dp(1).toFloat())
                }

                chartTitle = TextView(itemView.getContext()).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        leftMargin = DensityUtils.dp(8)
                    }
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
                    setTextColor(ColorUtils.getColor(R.color.cbs_text_main_color))
                }

                val headerLayout = LinearLayout(itemView.getContext()).apply {
                    orientation = LinearLayout.HORIZONTAL
                    gravity = Gravity.CENTER_VERTICAL
                    addView(chart)
                    addView(chartTitle)
                }

                // Six equal cells, each with width 0 and weight 1, share the row width; binding
                // fills at most six and hides the surplus.
                yearsLayout = LinearLayout(itemView.getContext()).apply {
                    orientation = LinearLayout.HORIZONTAL
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        topMargin = DensityUtils.dp(17)
                    }
                    (0..5).forEach { _ ->
                        addView(TextView(context).apply {
                            layoutParams = LinearLayout.LayoutParams(
                                0,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                            ).apply { weight = 1F }
                            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12F)
                            setTextColor(ColorUtils.getColor(R.color.cbs_text_main_color))
                        })
                    }
                }

                valuesLayout = LinearLayout(itemView.getContext()).apply {
                    orientation = LinearLayout.HORIZONTAL
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        topMargin = DensityUtils.dp(7)
                    }
                    (0..5).forEach { _ ->
                        addView(TextView(context).apply {
                            layoutParams = LinearLayout.LayoutParams(
                                0,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                            ).apply { weight = 1F }
                            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12F)
                            setTextColor(ColorUtils.getColor(R.color.cbs_text_sub_color))
                        })
                    }
                }

                // The panel starts GONE; binding shows it only for the row whose position equals
                // expandedPosition.
                expandLayout = LinearLayout(itemView.getContext()).apply {
                    orientation = LinearLayout.VERTICAL
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    setPadding(
                        DensityUtils.dp(16),
                        DensityUtils.dp(16),
                        DensityUtils.dp(16),
                        DensityUtils.dp(16)
                    )
                    setBackgroundColor(ColorUtils.getColor(R.color.cbs_white_color))
                    addView(headerLayout)
                    addView(yearsLayout)
                    addView(valuesLayout)
                    visibility = View.GONE
                }
                // Added as the last child of the root, so the panel appears below the inflated
                // content.
                it.addView(expandLayout)
            }
        }

        fun getChart(): FinanceItemLineChart {
            return chart
        }

        fun getContinuousIcon(): ImageView {
            return continuousIcon
        }

        fun getExpandIcon(): ImageView {
            return expandIcon
        }

        fun getTotalityIcon(): ImageView {
            return totalityIcon
        }

        fun getExpandLayout(): LinearLayout {
            return expandLayout
        }

        fun getIndexLayout(): LinearLayout {
            return indexLayout
        }

        fun getValuesLayout(): LinearLayout {
            return valuesLayout
        }

        fun getYearsLayout(): LinearLayout {
            return yearsLayout
        }

        fun getChartTitle(): TextView {
            return chartTitle
        }

        fun getTitleView(): TextView {
            return titleView
        }

        fun getDivider(): View {
            return divider
        }

    }

    fun getExpandedPosition(): Int {
        return expandedPosition
    }

    /**
     * Changes only the field and does not notify, so the new state shows once rows are rebound.
     */
    fun setExpandedPosition(position: Int) {
        expandedPosition = position
    }

    override fun getItemCount(): Int {
        return categories.size
    }

    /**
     * Each position gets its own view type, so RecyclerView reuses a holder only for the same
     * position. Cells hidden during binding are never made visible again, so that holder keeps a
     * consistent set of cells.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is GrowthViewHolder) {
            val category = categories[position]
            // A null growth or decay entry leaves the title empty.
            holder.getTitleView().text = if (mode == 0) {
                category.growth?.name ?: ""
            } else {
                category.decay?.name ?: ""
            }
            // An icon shows an arrow only when its flag is true. A false or null flag shows the
            // divider drawable instead.
            if (mode == 0) {
                holder.getTotalityIcon()
                    .setImageResource(if (category.growth?.increasing_result == true) R.drawable.up_grey else R.drawable.divider_grey)
                holder.getContinuousIcon()
                    .setImageResource(if (category.growth?.ascending_result == true) R.drawable.up_grey else R.drawable.divider_grey)
            } else {
                holder.getTotalityIcon()
                    .setImageResource(if (category.decay?.decreasing_result == true) R.drawable.down_grey else R.drawable.divider_grey)
                holder.getContinuousIcon()
                    .setImageResource(if (category.decay?.descending_result == true) R.drawable.down_grey else R.drawable.divider_grey)
            }
            // Expansion is restored from expandedPosition on every bind, so rebinding after
            // notifyDataSetChanged collapses any previously open row.
            holder.getExpandLayout().visibility =
                if (expandedPosition == position) View.VISIBLE else View.GONE
            holder.getExpandIcon().setImageResource(
                if (expandedPosition == position) {
                    R.drawable.arrow_up
                } else {
                    R.drawable.arrow_down
                }
            )
            // Set the data for the FinanceItemLineChart
            category.raw_values?.let {
                // With null raw_values the chart keeps whatever data this holder already had.
                holder.getChart().setDataStrs(it)
            }

            // The chart title uses the category's own name, not the growth or decay name shown in
            // the row title.
            holder.getChartTitle().text = category.name ?: ""

            // Set years
            years.forEachIndexed { index, year ->
                if (index < holder.getYearsLayout().childCount) {
                    (holder.getYearsLayout().getChildAt(index) as? TextView)?.text = year
                }
            }

            // Set values
            category.values?.forEachIndexed { index, value ->
                if (index < holder.getValuesLayout().childCount) {
                    (holder.getValuesLayout().getChildAt(index) as? TextView)?.text = value
                }
            }

            // Hide the cells beyond the available data
            if (years.size < 6) {
                // With 4 years, i runs 5 downTo 4 and hides the last two cells. With 6 or more
                // years the loop is skipped, and with no years all six cells are hidden.
                for (i in holder.getYearsLayout().childCount - 1 downTo years.size) {
                    val view = holder.getYearsLayout().getChildAt(i)
                    view.visibility = View.GONE
                }
            }
            // When values is null no cell is hidden and the cells keep their earlier text.
            if (category.values != null && category.values!!.size < 6) {
                for (i in holder.getValuesLayout().childCount - 1 downTo category.values!!.size) {
                    val view = holder.getValuesLayout().getChildAt(i)
                    view.visibility = View.GONE
                }
            }

            // The listener captures the position from this bind. Collapsing updates only this
            // holder, while expanding calls notifyDataSetChanged so that any other open row is
            // rebound closed.
            holder.getIndexLayout().setOnClickListener {
                if (expandedPosition == position) {
                    expandedPosition = -1
                    holder.getExpandLayout().visibility = View.GONE
                    holder.getExpandIcon().setImageResource(R.drawable.arrow_down)
                } else {
                    expandedPosition = position
                    holder.getExpandLayout().visibility = View.VISIBLE
                    notifyDataSetChanged()
                    // The 200 ms delay lets the list lay out the newly visible panel before its
                    // position and height are read.
                    holder.itemView.postDelayed({
                        // Find the parent RecyclerView and scroll to this item
                        var parent = holder.itemView.parent
                        // Climbs the view hierarchy until it reaches the enclosing RecyclerView or
                        // runs out of parents.
                        while (parent != null && parent !is RecyclerView) {
                            parent = parent.parent
                        }
                        (parent as? RecyclerView)?.apply {
                            // Only when the item sits near the bottom edge of the list
                            if (holder.itemView.y >= (measuredHeight - holder.itemView.measuredHeight)) {
                                // Scrolls when the row's top sits at or below the list height
                                // minus the row height, meaning its bottom reaches the list edge.
                                // For example, a 1000 px list with a 300 px row at y 750 gives 750
                                // ≥ 700, so it scrolls.
                                smoothScrollToPosition(position)
                            }
                        }
                    }, 200)
                }
            }
            // INVISIBLE rather than GONE keeps the last row's divider space while hiding the line.
            holder.getDivider()
                .apply { visibility = if (position == categories.lastIndex) View.INVISIBLE else View.VISIBLE }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflating with a null parent drops the root's XML layout params, which the holder's init
        // replaces.
        val view = View.inflate(parent.context, R.layout.item_dcf_growth, null)
        return GrowthViewHolder(view)
    }

    /**
     * Rebinds every row so titles and icons switch between growth and decay, and leaves
     * expandedPosition unchanged.
     */
    fun setMode(mode: Int) {
        this.mode = mode
        notifyDataSetChanged()
    }
}
