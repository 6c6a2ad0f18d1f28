/*
 * Binds a list of FinanceItemBean rows into a RecyclerView and adds one footer row after them.
 * getItemViewType returns the footer type for the position just past the data, the heading type
 * for items flagged isTitle, and the data type for all other items. onCreateViewHolder builds the
 * matching holder, and onBindViewHolder fills it through the private extensions bindValues and
 * bindDataRow. Heading and data holders inflate the same row layout, and each fills child
 * TextViews of the values layout from display_values. Data rows also draw a line chart from
 * raw_values and open the item's wiki page when tapped.
 */
package com.evdelin.cbs.modules.company.adapter

import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdelin.framework.utils.DensityUtils
import com.evdelin.cbs.R
import com.evdelin.cbs.api.model.FinanceItemBean
import com.evdelin.cbs.widget.chart.line.FinanceItemLineChart

/**
 * 财务报表条目列表，最后一项为免责声明
 */
class FinanceReportAdapter(private val dataList: List<FinanceItemBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Any view type other than TYPE_HEAD or TYPE_DEFAULT is built as a footer.
     */
    private val TYPE_HEAD = 0x00
    private val TYPE_DEFAULT = 0x01
    private val TYPE_FOOTER = 0X02

    /**
     * The extra slot is for the footer, so an empty list still shows one footer row.
     */
    override fun getItemCount() = dataList.size + 1

    override fun getItemViewType(position: Int): Int {
        return when {
            // This must be checked first, because dataList[dataList.size] would throw.
            position == dataList.size -> {
                TYPE_FOOTER
            }
            dataList[position].isTitle -> {
                TYPE_HEAD
            }
            else -> {
                TYPE_DEFAULT
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_HEAD -> {
                TitleViewHolder(View.inflate(parent.context, R.layout.item_holder_finance_report, null))
            }
            TYPE_DEFAULT -> {
                DataViewHolder(View.inflate(parent.context, R.layout.item_holder_finance_report, null))
            }
            else -> {
                FooterViewHolder(View.inflate(parent.context, R.layout.item_finance_sheet_footer, null))
            }
        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Footer holders match neither branch and are never bound, because their text is set once
        // in init.
        if (holder is TitleViewHolder) {
            val item = dataList[position]
            holder.titleView.text = item.name
            // The values row is hidden first, and only a cash key below shows it again.
            holder.valuesLayout.visibility = View.GONE
            item.key?.let { key ->
                holder.valuesLayout.visibility = View.VISIBLE
                // 标题行只有期初/期末现金展示数值
                if (key != "begin_period_cash" && key != "end_period_cash_equivalent") {
                    holder.valuesLayout.visibility = View.GONE
                } else {
                    holder.chart.visibility = if (item.raw_values == null) View.INVISIBLE else View.VISIBLE
                    // Chart data is replaced only when raw_values is present; otherwise a recycled
                    // holder keeps its old series, which the line above hides.
                    item.raw_values?.let {
                        holder.chart.setDataStrs(it)
                        holder.chart.setLineWidth(DensityUtils.dp(1).toFloat())
                    }
                    holder.bindValues(item)
                }
            }
        } else if (holder is DataViewHolder) {
            holder.bindDataRow(dataList[position])
        }
    }

    class TitleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView = itemView.findViewById<TextView>(R.id.tv_title)
        val chart = itemView.findViewById<FinanceItemLineChart>(R.id.finance_data_chart)
        val valuesLayout = itemView.findViewById<LinearLayout>(R.id.ll_values)

        /**
         * Headings share the data row layout, so they are restyled here once per holder and start
         * with the values row hidden.
         */
        init {
            titleView.paint.isFakeBoldText = true
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
            titleView.setTextColor(Color.BLACK)
            titleView.setCompoundDrawables(null, null, null, null)
            valuesLayout.visibility = View.GONE
            itemView.setBackgroundResource(R.color.light_gray)
            // The row was inflated without a parent, so it has no RecyclerView layout params until
            // these are set.
            itemView.layoutParams = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT)
        }
    }

    class DataViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView = itemView.findViewById<TextView>(R.id.tv_title)
        val chart = itemView.findViewById<FinanceItemLineChart>(R.id.finance_data_chart)
        val valuesLayout = itemView.findViewById<LinearLayout>(R.id.ll_values)

        init {
            itemView.layoutParams = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT)
        }
    }

    class FooterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val nameView = itemView.findViewById<TextView>(R.id.tv_title)

        init {
            nameView.text = "*免责声明：智析通力求但不保证数据的完全准确，如有错漏请以中国证监会指定上市公司信息披露媒体为准，用户查看或依据这些内容所进行的任何行为造成的风险和结果都自行负责，与智析通无关。"
        }
    }

    /**
     * Hides every values child from index 1 on, then shows child index + 1 for each display value
     * and leaves child 0 alone. getChildAt returns null past the last child, so extra values are
     * dropped. A null display_values leaves every cell hidden.
     */
    private fun TitleViewHolder.bindValues(bean: FinanceItemBean) {
        val layout = valuesLayout
        for (i in 1 until layout.childCount) {
            layout.getChildAt(i).visibility = View.GONE

        }
        bean.display_values?.let {
            it.forEachIndexed { index, s ->
                val textView = layout.getChildAt(index + 1)
                if (textView is TextView) {
                    textView.visibility = View.VISIBLE
                    // A null entry still shows its cell, with empty text colored red.
                    var left = s ?: ""
                    // 单位“百亿”换行显示
                    if (left.contains("百亿")) {
                        // For example "1.2百亿" becomes "1.2", a line break, then " 百亿".
                        left = left.replace("百亿", "\n 百亿")
                    }
                    textView.text = left
                    // The exact "--" check must come before the contains check, or "--" would turn
                    // green. For example, "-3.5%" is green, while "4.2%" and "--" are red.
                    when {
                        (textView.text.toString() == "--") -> {
                            textView.setTextColor(textView.context.resources.getColor(R.color.color_red4))
                        }
                        textView.text.toString().contains("-") -> {
                            textView.setTextColor(textView.context.resources.getColor(R.color.color_green1))
                        }
                        else -> {
                            textView.setTextColor(textView.context.resources.getColor(R.color.color_red4))
                        }
                    }
                }
            }
        }
    }

    /**
     * Repeats the value-cell logic of bindValues and also resets the background, name, chart and
     * click target, since a recycled holder may last have shown another item.
     */
    private fun DataViewHolder.bindDataRow(bean: FinanceItemBean) {
        itemView.setBackgroundResource(R.color.white)
        titleView.text = bean.name
        chart.visibility = if (bean.raw_values == null) View.INVISIBLE else View.VISIBLE
        bean.raw_values?.let {
            chart.setDataStrs(it)
            chart.setLineWidth(DensityUtils.dp(1).toFloat())
        }
        val layout = valuesLayout
        for (i in 1 until layout.childCount) {
            layout.getChildAt(i).visibility = View.GONE

        }
        bean.display_values?.let {
            it.forEachIndexed { index, s ->
                val textView = layout.getChildAt(index + 1)
                if (textView is TextView) {
                    textView.visibility = View.VISIBLE
                    var left = s ?: ""
                    // 单位“百亿”换行显示
                    if (left.contains("百亿")) {
                        left = left.replace("百亿", "\n 百亿")
                    }
                    textView.text = left
                    when {
                        (textView.text.toString() == "--") -> {
                            textView.setTextColor(textView.context.resources.getColor(R.color.color_red4))
                        }
                        textView.text.toString().contains("-") -> {
                            textView.setTextColor(textView.context.resources.getColor(R.color.color_green1))
                        }
                        else -> {
                            textView.setTextColor(textView.context.resources.getColor(R.color.color_red4))
                        }
                    }
                }
            }
        }

        // The listener is replaced on every bind, so a recycled row opens the wiki page of the
        // item it now shows.
        itemView.setOnClickListener(WikiClickListener(bean, this))
    }
}
