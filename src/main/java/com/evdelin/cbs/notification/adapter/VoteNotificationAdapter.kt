/*
 * Shows notification records as rows saying that someone liked the user's post, with the liker's
 * avatar, the post content and a short time. Each row comes from one layout, and binding fills it
 * from the record at that position. Tapping the row opens the post when the record carries a topic
 * token.
 */
package com.evdelin.cbs.notification.adapter

import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.evdelin.cbs.R
import com.evdelin.cbs.api.model.NotificationBean
import com.evdelin.cbs.app.application.CBSApplication
import com.evdelin.cbs.modules.topics.TopicDetailActivity
import com.evdelin.cbs.util.DateFormatter
import com.evdelin.cbs.util.applyColorSpan
import com.evdelin.cbs.util.renderHtmlText
import com.evdelin.framework.imageloader.ImageLoader

class VoteNotificationAdapter(private val categorySet: List<NotificationBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount() = categorySet.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder) {
            is VoteViewHolder -> {
                val notification = categorySet[position]
                // The liker's name comes from the fan entry, and it is empty when that entry or
                // its name is missing.
                val voter = notification.extra?.fan?.user_name ?: ""

                // The coloured range starts after the name, so only the space and fixed suffix
                // take the title color; a 4-character name spans 4 to 12.
                holder.tvName.text = SpannableStringBuilder("$voter 赞了你的帖子").also { ss ->
                    ss.applyColorSpan(holder.itemView.resources.getColor(R.color.title), voter.length, ss.length)
                }
                // DiskCacheStrategy.DATA keeps the downloaded source image on disk for later
                // loads.
                ImageLoader.with(CBSApplication.getInstance())
                        .loadString(notification.extra?.fan?.user_avatar_url)
                        .placeholder(R.drawable.default_avatar)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .into(holder.avatarView)
                renderHtmlText(holder.tvContent, notification.extra?.topic?.content ?: "", false, null)
                holder.tvTime.text = DateFormatter.formatShortDateTime(notification.created_at)
                // Without a topic token the click is ignored.
                holder.itemView.setOnClickListener {
                    val token = notification.extra?.topic?.token
                    if (token != null) {
                        TopicDetailActivity.start(holder.itemView.context, token, null)
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = View.inflate(parent.context, R.layout.item_notification_vote, null)
        val holder = VoteViewHolder(view)
        return holder
    }

    class VoteViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val avatarView = itemView.findViewById<ImageView>(R.id.iv_avatar)
        val tvName = itemView.findViewById<TextView>(R.id.tv_name)
        val tvContent = itemView.findViewById<TextView>(R.id.tv_content)
        val tvTime = itemView.findViewById<TextView>(R.id.tv_time)
    }

}
