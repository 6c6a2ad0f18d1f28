/*
 * Shows one row per FormularBean, with a thumbnail, a name, a description and a tip. The thumbnail
 * loads through ImageLoader using Glide's DATA disk cache strategy, which keeps the unmodified
 * source data on disk. Null text fields are shown as empty strings so a reused row never keeps old
 * text. Tapping a row passes its adapter position to holdItem.
 */
package com.evdelin.cbs.modules.master.ranking

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.evdelin.cbs.R
import com.evdelin.cbs.api.model.FormularBean
import com.evdelin.cbs.util.setRoundBackground
import com.evdelin.framework.imageloader.ImageLoader
import com.evdelin.framework.utils.DensityUtils

class FormularAdapter(
        private val formulars: List<FormularBean>,
        private val holdItem: (position: Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = formulars.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is FormularViewHolder) {
            formulars[position].let {
                ImageLoader.with(holder.itemView.context)
                        .load(it.thumb_url)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .into(holder.thumbView)

                // An empty string is used rather than leaving the view unset, because a recycled
                // holder would otherwise still show the previous bean's text.
                holder.nameView.text = it.human_name ?: ""
                holder.descriptionView.text = it.description ?: ""
                holder.tipView.text = it.tip ?: ""

                holder.itemView.setOnClickListener {
                    // Only the position is reported, so the caller looks the bean up in its own
                    // list.
                    holdItem(position)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return FormularViewHolder(View.inflate(parent.context, R.layout.item_master_list, null))
    }

    class FormularViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val thumbView: ImageView = itemView.findViewById(R.id.iv_thumb)
        val nameView: TextView = itemView.findViewById(R.id.tv_name)
        val descriptionView: TextView = itemView.findViewById(R.id.tv_description)
        val tipView: TextView = itemView.findViewById(R.id.tv_tip)

        init {
            // The rounded dimension_saving background is built once per holder in init, not on
            // every bind.
            tipView.setRoundBackground(
                    DensityUtils.dp2px(45),
                    0,
                    0,
                    itemView.context.resources.getColor(R.color.dimension_saving)
            )
            itemView.layoutParams = RecyclerView.LayoutParams(-1, -2)
        }
    }
}
