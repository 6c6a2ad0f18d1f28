/*
 * Shows companies as a checkable list whose selection is the caller's selectedCodes list, which
 * the adapter changes in place. Each row's check state comes from whether its company code is in
 * that list. Tapping a row toggles the code, rebinds every row, then calls onSelectionChanged so
 * the caller reads the updated list.
 */
package com.evdelin.cbs.portfolio

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdelin.cbs.R
import com.evdelin.cbs.api.model.Company
import com.evdelin.framework.utils.DensityUtils

class StockSelectAdapter(private val selectedCodes: ArrayList<String>, private val companies: List<Company>, private val onSelectionChanged: () -> Unit) :
    RecyclerView.Adapter<StockSelectAdapter.StockViewHolder>() {

    override fun getItemCount(): Int {
        return companies.size
    }

    override fun onBindViewHolder(holder: StockViewHolder, position: Int) {
        holder.checkIcon.isSelected = selectedCodes.contains(companies[position].code)
        holder.nameText.text = companies[position].name
        holder.codeText.text = companies[position].code
        holder.itemView.setOnClickListener {
            // Toggling keeps tap order, for example with ["A","B"] a tap on A gives ["B"], and a
            // second tap gives ["B","A"]; the contains check stops this adapter from adding a code
            // twice.
            if (selectedCodes.contains(companies[position].code)) {
                selectedCodes.remove(companies[position].code)
            } else {
                selectedCodes.add(companies[position].code)
            }
            // Runs before the callback, so every row's check mark already matches the list when
            // the caller reacts.
            notifyDataSetChanged()
            onSelectionChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StockViewHolder {
        val view = View.inflate(parent.context, R.layout.item_stock_select, null)
        return StockViewHolder(view)
    }

    class StockViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val checkIcon: ImageView = itemView.findViewById(R.id.iv_check)
        val nameText: TextView = itemView.findViewById(R.id.tv_stock)
        val codeText: TextView = itemView.findViewById(R.id.tv_code)

        init {
            // Fixed full-width 52dp rows, set here because the view is inflated without a parent.
            view.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(52))
        }
    }
}
