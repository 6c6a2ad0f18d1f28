package com.evdelin.cbs.notification.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdelin.cbs.R
import com.evdelin.cbs.api.model.NotificationBean
import com.evdelin.cbs.modules.company.activity.CompanyDetailActivity
import com.evdelin.cbs.util.DateFormatter
import com.evdelin.cbs.util.renderHtmlText

class LightChangedAdapter(private val categorySet: List<NotificationBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount() = categorySet.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is LightChangedViewHolder -> {
                // A null content is rendered as an empty string, leaving the text view blank.
                renderHtmlText(holder.tvContent, categorySet[position].content ?: "", false, null)
                holder.tvTime.text = DateFormatter.formatShortDateTime(categorySet[position].created_at)

                // Only the text view gets the listener, so taps elsewhere on the row do nothing.
                holder.tvContent.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Reads the record at click time, and when extra or its company code is
                        // null, the return leaves onClick without starting anything.
                        CompanyDetailActivity.startByCode(holder.itemView.context,
                                categorySet[position].extra?.company_code ?: return)
                    }

                })
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The null parent means the root's layout params from the layout are not applied.
        val view = View.inflate(parent.context, R.layout.item_notification_light_changed, null)
        val holder = LightChangedViewHolder(view)
        return holder
    }

    class LightChangedViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvContent = itemView.findViewById<TextView>(R.id.tv_content)
        val tvTime = itemView.findViewById<TextView>(R.id.tv_time)
    }

}
