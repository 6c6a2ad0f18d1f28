/*
 * Shows a list of portfolios in a RecyclerView, with a single "add" row first. Position 0 has view
 * type 0 and an AddViewHolder that calls holdAdd when tapped. Every later position p has view type
 * 1 and shows portfolios[p - 1]. That row's container is marked selected when the portfolio's id
 * appears in portfolioIds, and a tap passes the id to holdItemClick. Both holders inflate the same
 * row layout, and the add row restyles it in code.
 */
package com.evdelin.cbs.portfolio.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdelin.cbs.R
import com.evdelin.cbs.api.model.PortfolioBean
import com.evdelin.cbs.app.application.CBSApplication
import com.evdelin.framework.utils.DensityUtils

class PortfolioAdapter(
    portfolioList: List<PortfolioBean>, private val portfolioIds: List<Int>,
    private val holdAdd: () -> Unit,
    private val holdItemClick: (Int?) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val portfolios: List<PortfolioBean> = portfolioList

    // One extra leading item for the "add" entry
    override fun getItemCount(): Int {
        return portfolios.size + 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PortfolioViewHolder) {
            val container = holder.state
            // The index is offset by one for the add row. With three portfolios there are four
            // items, and position 2 binds portfolios[1].
            val result = portfolioIds.firstOrNull {
                it == portfolios[position - 1].id
            }
            container.isSelected = result != null
            holder.portfolio.text = portfolios[position - 1].name
            // The listener captures the position at bind time. It is replaced each time the holder
            // is rebound.
            holder.itemView.setOnClickListener {
                holdItemClick(portfolios[position - 1].id)
            }
        } else if (holder is AddViewHolder) {
            holder.itemView.setOnClickListener {
                holdAdd()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            val root = View.inflate(parent.context, R.layout.item_dialog_portfolio, null)
            AddViewHolder(root)
        } else {
            val root = View.inflate(parent.context, R.layout.item_dialog_portfolio, null)
            PortfolioViewHolder(root)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            0
        } else 1
    }

    class AddViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val container: View
        private val label: TextView

        init {
            container = itemView.findViewById(R.id.container)
            label = itemView.findViewById(R.id.name)
            container.setBackgroundResource(R.drawable.shape_rect)
            label.setText(R.string.portfolio_add)
            label.setTextColor(
                CBSApplication.getInstance().resources.getColor(
                    R.color.color_primary
                )
            )
            // Inflating with a null parent leaves the row without layout params, so full width and
            // a 56 dp height are set here. PortfolioViewHolder does the same.
            itemView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(56))
        }
    }

    class PortfolioViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val state: View
        val portfolio: TextView

        init {
            state = itemView.findViewById(R.id.container)
            portfolio = itemView.findViewById(R.id.name)
            itemView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(56))
        }
    }

}
