/*
 * Turns a fixed list of notification records into rows that show who commented on the user's post,
 * with avatar, post content, comment body and a short time. onCreateViewHolder inflates one layout
 * and wraps it in CommentViewHolder, which finds the child views once. onBindViewHolder fills them
 * from the record at that position and makes the row open the post.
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

class CommentNotificationAdapter(private val categorySet: List<NotificationBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount() = categorySet.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder) {
            is CommentViewHolder -> {
                val notification = categorySet[position]
                // A missing extra, comment or name becomes an empty string, so the header still
                // shows the fixed suffix alone.
                val commentator = notification.extra?.comment?.user_name ?: ""

                // The span runs from the end of the name to the end of the text, so it colors the
                // space and suffix, not the name; a 3-character name gives an 11-character text
                // spanned from 3 to 11.
                holder.tvName.text = SpannableStringBuilder("$commentator 评论了你的帖子").also { ss ->
                    ss.applyColorSpan(holder.itemView.resources.getColor(R.color.title), commentator.length, ss.length)
                }
                // Loads through the application context and shows the default avatar until the
                // image arrives.
                ImageLoader.with(CBSApplication.getInstance())
                        .loadString(notification.extra?.comment?.user_avatar_url)
                        .placeholder(R.drawable.default_avatar)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .into(holder.avatarView)
                renderHtmlText(holder.tvContent, notification.extra?.topic?.content ?: "", false, null)
                holder.tvTime.text = DateFormatter.formatShortDateTime(notification.created_at)
                renderHtmlText(holder.tvComment, notification.extra?.comment?.body ?: "", false, null)
                // The token is read at click time, and a row whose topic has no token ignores
                // clicks.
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
        // With a null parent, the layout params on the layout's root are not applied.
        val view = View.inflate(parent.context, R.layout.item_notification_comment, null)
        val holder = CommentViewHolder(view)
        return holder
    }

    class CommentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val avatarView = itemView.findViewById<ImageView>(R.id.iv_avatar)
        val tvName = itemView.findViewById<TextView>(R.id.tv_name)
        val tvContent = itemView.findViewById<TextView>(R.id.tv_content)
        val tvComment = itemView.findViewById<TextView>(R.id.tv_comment)
        val tvTime = itemView.findViewById<TextView>(R.id.tv_time)
    }

}
