/*
 * Shows a header with the company name and risk count, one row for each danger signal, and a
 * footer disclaimer. Position 0 is the header, the last position is the footer, and the rows in
 * between map to data index position - 1. Each row's title is taken from the fixed notes list, not
 * from the bean, while the status badge and the details come from the bean. Rows have no click
 * handling.
 */
package com.evdelin.cbs.modules.company.adapter

import android.content.Context
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evdelin.cbs.R
import com.evdelin.cbs.api.model.DangerSignalBean
import com.evdelin.cbs.app.application.CBSApplication
import com.evdelin.cbs.util.setRoundBackground
import com.evdelin.framework.utils.DensityUtils

class DangerSignalAdapter(
    private val context: Context,
    private val companyName: String,
    private val riskCount: Int,
    private val dangerSignals: List<DangerSignalBean>
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Row i (counting from 0) uses notes[i % 5], so a sixth signal reuses the first note.
     */
    private val notes = listOf(
        "注：偿债能力过低, 说明公司对债务问题的应对能力较差, 一旦发生债务风险, 就会陷入危机",
        "注：过高的商誉，说明公司用高溢价收购资产，有掏空公司资产的嫌疑，和资产贬值的风险",
        "注：「现金流断裂」指的就是这个数值过小",
        "注：行业中位数乘于1.3倍以内是合格值，过大的杠杆倍数，企业将有可能面临财务的风险",
        "注：短期借款比例过高，企业资金压力越大"
    )

    // 0: header, 1: signal item, 2: footer
    override fun getItemViewType(position: Int) = when (position) {
        0 -> 0
        // The count is never below 2, so with an empty list position 0 is the header and position
        // 1 is the footer.
        itemCount - 1 -> 2
        else -> 1
    }

    /**
     * The two extra positions are the header and the footer around the signal rows.
     */
    override fun getItemCount() = dangerSignals.size + 2

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = when (viewType) {
        0 -> HeaderHolder(View.inflate(context, R.layout.company_view_security_header, null))
        1 -> SignalItemHolder(View.inflate(context, R.layout.item_company_danger, null))
        else -> {
            FooterHolder(TextView(context))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SignalItemHolder) {
            // Example: position 7 is signal 6, which gets notes[6 % 5] = notes[1].
            holder.tvTitle.text = notes[(position - 1) % notes.size]
            holder.tvStatus.text = labelForStatus(dangerSignals[position - 1].scan_result)
            // The stroke and the fill share the color for the status; null or unknown values use
            // the fallback color.
            holder.tvStatus.setRoundBackground(
                DensityUtils.dp(2), 0, strokeColor = context.resources.getColor(colorForStatus(dangerSignals[position - 1].scan_result)),
                color = context.resources.getColor(colorForStatus(dangerSignals[position - 1].scan_result))
            )
            // Newline-joins the details without a trailing newline; a null list gives empty text.
            var content = ""
            dangerSignals[position - 1].scan_result_details?.forEachIndexed { index, s ->
                content += s
                if (index != dangerSignals[position - 1].scan_result_details?.size!! - 1)
                    content += "\n"
            }
            holder.tvDesc.text = content
        } else if (holder is HeaderHolder) {
            holder.tvName.text = companyName
            // riskCount is the constructor value and does not depend on the list size.
            holder.tvCount.text = "当前有" + riskCount + "条风险"
            // The text turns the danger color only when the count is above zero; otherwise it
            // keeps the layout's own color.
            if (riskCount > 0) {
                holder.tvCount.setTextColor(context.resources.getColor(R.color.cbs_danger_color))
            }
        } else if (holder is FooterHolder) {
            // The footer's text view is its itemView, so the disclaimer is set there at bind time.
            val tiv = holder.itemView as? TextView
            tiv?.text =
                context.resources.getString(R.string.cbs_company_security_disclaimer_sec)
        }
    }

    private class SignalItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        val tvStatus: TextView = itemView.findViewById(R.id.tvStatus)
        val tvDesc: TextView = itemView.findViewById(R.id.tvDesc)

        init {
            itemView.layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                // Inflated without a parent, so the margins have to be set here.
                topMargin = DensityUtils.dp(23)
            }
        }
    }

    private class HeaderHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvName: TextView = itemView.findViewById(R.id.tvFirmName)
        val tvCount: TextView = itemView.findViewById(R.id.tvFirmHint)

        init {
            itemView.layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                topMargin = DensityUtils.dp(15)
            }
        }
    }

    /**
     * Sets the footer's margins, text size, color and warning icon once; only the text is set
     * during binding.
     */
    private class FooterHolder(tv: TextView) : RecyclerView.ViewHolder(tv) {
        init {
            val layoutParams =
                RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    topMargin = DensityUtils.dp(23)
                    bottomMargin = DensityUtils.dp(50)
                }
            tv.layoutParams = layoutParams

            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            tv.setTextColor(
                CBSApplication.getInstance().resources.getColor(R.color.cbs_font_gray_color_6)
            )
            // The icon is only added on API 17 and above, where relative drawables exist.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                tv.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.company_ic_warning,
                    0,
                    0,
                    0
                )
            }
        }
    }

    private fun labelForStatus(status: String?): String {
        return when (status) {
            "bad" -> "雷"
            "not_bad" -> "中等"
            "good" -> "安全"
            else -> "未知"
        }
    }

    private fun colorForStatus(status: String?): Int {
        return when (status) {
            "bad" -> R.color.cbs_danger_color
            "not_bad" -> R.color.cbs_warning_color
            "good" -> R.color.cbs_highlight_color
            else -> R.color.cbs_unknown_color
        }
    }
}
