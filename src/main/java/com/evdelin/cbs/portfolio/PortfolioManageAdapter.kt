/*
 * Lists portfolios as fixed-height rows in which tapping a row's delete icon slides its content
 * left to show a delete button, and tapping a row closes any open one. One selectedPosition,
 * shared by all rows, records which row is open, and each change to it rebinds every row so that
 * only that row is shifted. Delete and edit taps go to the caller's onDelete and onEdit callbacks
 * with the row's position. The first row never shows edit or delete icons.
 */
package com.evdelin.cbs.portfolio

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdelin.cbs.R
import com.evdelin.cbs.api.model.PortfolioBean
import com.evdelin.framework.utils.DensityUtils

class PortfolioManageAdapter(private val portfolios: List<PortfolioBean>, private val onDelete: (Int) -> Unit, private val onEdit: (Int) -> Unit) :
    RecyclerView.Adapter<PortfolioManageAdapter.PortfolioViewHolder>() {

    /**
     * -1 means no row is open; any other value is the index of the row shifted to show its delete
     * button.
     */
    private var selectedPosition: Int = -1

    override fun getItemCount(): Int {
        return portfolios.size
    }

    override fun onBindViewHolder(holder: PortfolioViewHolder, position: Int) {
        holder.nameText.text = portfolios[position].name
        // With both icons hidden at position 0, the first row can neither be opened for delete nor
        // passed to onEdit.
        holder.editIcon.visibility = if (position == 0) View.GONE else View.VISIBLE
        holder.deleteIcon.visibility = if (position == 0) View.GONE else View.VISIBLE
        // Shift the selected row's content left to reveal its delete button
        holder.content.x = if (selectedPosition == position) (-DensityUtils.dpToPx(82).toFloat()) else 0F
        holder.deleteIcon.setOnClickListener {
            selectedPosition = position
            notifyDataSetChanged()
        }
        holder.deleteText.setOnClickListener {
            onDelete(position)
            selectedPosition = -1
            // selectedPosition is cleared here without notifyDataSetChanged, so this holder's
            // shift is undone directly after 500 ms instead of through a rebind.
            holder.itemView.postDelayed({
                holder.content.x = 0F
            }, 500)
        }
        holder.editIcon.setOnClickListener {
            onEdit(position)
        }
        holder.itemView.setOnClickListener {
            if (selectedPosition != -1) {
                // Rebinds only when a row is open, so taps on a list with every row closed cause
                // no refresh.
                selectedPosition = -1
                notifyDataSetChanged()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PortfolioViewHolder {
        val view = View.inflate(parent.context, R.layout.item_portfolio_manage, null)
        return PortfolioViewHolder(view)
    }

    class PortfolioViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val deleteIcon: ImageView = itemView.findViewById(R.id.iv_delete)
        val content: RelativeLayout = itemView.findViewById(R.id.rl_content)
        val deleteText: TextView = itemView.findViewById(R.id.tv_delete)
        val nameText: TextView = itemView.findViewById(R.id.tv_portfolio)
        val editIcon: ImageView = itemView.findViewById(R.id.iv_edit)

        init {
            // Inflating with a null parent gives the row no layout params, so full width and a
            // 52dp height are set here.
            view.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(52))
        }
    }
}
