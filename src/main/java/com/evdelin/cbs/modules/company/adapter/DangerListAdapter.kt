/*
 * Shows danger signals as clickable rows followed by one explanation block built in code.
 * getItemCount adds one position past the data, getItemViewType marks it as type 1, and
 * onCreateViewHolder turns type 0 into an inflated row and type 1 into a LinearLayout holder.
 * Binding fills only rows: the title, a status badge whose text and color both come from
 * scan_result, and the detail lines. Tapping a row hands its shown title and the item's tip to
 * holdExplain. The explanation block gets its content once, in its holder's constructor, so it is
 * never bound.
 */
package com.evdelin.cbs.modules.company.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evdelin.cbs.R
import com.evdelin.cbs.api.model.DangerSignalBean
import com.evdelin.cbs.app.application.CBSApplication
import com.evdelin.cbs.util.setRoundBackground
import com.evdelin.framework.utils.DensityUtils

@SuppressLint("SetTextI18n")
class DangerListAdapter(
    private val context: Context,
    private val dangerData: List<DangerSignalBean>,
    private val holdExplain: (string1: String, string2: String) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The extra position is the explanation block, so an empty list still shows one item.
     */
    override fun getItemCount() = dangerData.size + 1

    /**
     * Example: with 3 items lastIndex is 2, so positions 0 to 2 are rows and position 3 is the
     * block; with no items lastIndex is -1 and position 0 is the block.
     */
    override fun getItemViewType(position: Int) = if (position <= dangerData.lastIndex) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        when (viewType) {
            // Inflated without a parent, so the holder's init supplies the RecyclerView layout
            // params.
            0 -> ListItemHolder(View.inflate(context, R.layout.item_company_danger, null))
            else -> ExplainHolder(LinearLayout(context))
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The explanation holder fills itself at creation, so only rows need binding.
        if (holder is ListItemHolder) {
            // The trailing spaces sit before the icon drawn at the end of the title; a null title
            // leaves only the spaces.
            holder.tvTitle.text = dangerData[position].title.orEmpty() + "   "

            // The listener trims the padding back off before passing the title on, and it uses the
            // position captured at bind time.
            holder.itemView.setOnClickListener {
                holdExplain(
                    holder.tvTitle.text.toString().trim(),
                    dangerData[position].tip.orEmpty()
                )
            }
            holder.tvStatus.text = labelForStatus(dangerData[position].scan_result)
            // The badge's stroke and fill both use the color for the status, so a null or unknown
            // status gets the fallback color.
            holder.tvStatus.setRoundBackground(
                DensityUtils.dp(2), 0, strokeColor = context.resources.getColor(colorForStatus(dangerData[position].scan_result)),
                color = context.resources.getColor(colorForStatus(dangerData[position].scan_result))
            )
            // Joins the details with newlines between them, with none after the last one: ["a",
            // "b"] gives "a\nb". A null list leaves the text empty.
            var content = ""
            dangerData[position].scan_result_details?.forEachIndexed { index, s ->
                content += s
                if (index != dangerData[position].scan_result_details?.size!! - 1)
                    content += "\n"
            }
            holder.tvDesc.text = content
        }
    }

    /**
     * Finds the three text views once and sets the row margins and the title icon at creation
     * time.
     */
    private class ListItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        val tvStatus: TextView = itemView.findViewById(R.id.tvStatus)
        val tvDesc: TextView = itemView.findViewById(R.id.tvDesc)

        init {
            itemView.layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                topMargin = DensityUtils.dp(10)
                bottomMargin = DensityUtils.dp(5)
            }
            tvTitle.apply {
                val d = context.resources.getDrawable(R.drawable.company_ic_chat_small)
                // setCompoundDrawables draws nothing without bounds; these give a 13dp square
                // shifted down by 1dp.
                d.setBounds(0, DensityUtils.dp(1), DensityUtils.dp(13), DensityUtils.dp(14))
                setCompoundDrawables(null, null, d, null)
            }
        }
    }

    /**
     * Builds a vertical block of three stacked texts: a label, the fixed explanation, and the
     * disclaimer string with a warning icon.
     */
    private class ExplainHolder(llRoot: LinearLayout) : RecyclerView.ViewHolder(llRoot) {
        init {
            llRoot.layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                topMargin = DensityUtils.dp(23)
                bottomMargin = DensityUtils.dp(10)
            }
            llRoot.orientation = LinearLayout.VERTICAL
            val tv = TextView(llRoot.context)
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            tv.setTextColor(
                CBSApplication.getInstance().resources.getColor(R.color.cbs_font_gray_color_6)
            )
            tv.text = "解读："
            llRoot.addView(tv)
            val tvExp = TextView(llRoot.context)
            tvExp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            tvExp.setTextColor(
                CBSApplication.getInstance().resources.getColor(R.color.cbs_unknown_color)
            )
            tvExp.setPadding(0, DensityUtils.dp(7), 0, DensityUtils.dp(17))
            tvExp.setLineSpacing(DensityUtils.dp(3).toFloat(), 1f)
            // The two sentences are split with the platform line separator.
            tvExp.text = "当有2个以上雷标时，则表示该企业极具暴雷风险。${System.getProperty("line.separator")}当有1个雷标时，表示该企业可能会因为该指标而暴雷，需要特别注意该指标的变化。"
            llRoot.addView(tvExp)
            val tvAnend = TextView(llRoot.context)
            tvAnend.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
            tvAnend.setTextColor(
                CBSApplication.getInstance().resources.getColor(R.color.cbs_unknown_color)
            )
            // Relative drawables need API 17, so on older devices the disclaimer shows without its
            // icon.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                tvAnend.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.company_ic_warning,
                    0,
                    0,
                    0
                )
            }
            tvAnend.text =
                tvAnend.context.resources.getString(R.string.cbs_company_security_disclaimer_sec)
            llRoot.addView(tvAnend)
        }
    }

    /**
     * Any null or unrecognized status falls to the last branch; colorForStatus matches the same
     * three keys, so the label and the color stay in step.
     */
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
