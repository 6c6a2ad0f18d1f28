/*
 * Shows one topic followed by its comments as a scrolling list. Position 0 is a header row bound
 * from the TopicBean's own fields, and each later position shows comments[position - 1]. Because
 * getItemViewType returns the position, onCreateViewHolder builds a header holder only for type 0
 * and a comment holder for every other type. Clicks on the header's action, comment and like areas
 * go to the three constructor callbacks. Both holders set full-width layout params and 5 dp of
 * extra line spacing on the content text.
 */
package com.evdelin.cbs.modules.topics.detail

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdelin.framework.utils.DensityUtils
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.evdelin.cbs.R
import com.evdelin.cbs.api.model.TopicBean
import com.evdelin.cbs.modules.company.activity.CompanyDetailActivity
import com.evdelin.cbs.util.renderHtmlText
import com.evdelin.framework.imageloader.ImageLoader
import de.hdodenhof.circleimageview.CircleImageView

class TopicDetailAdapter(private val context: Context, private val topicBean: TopicBean, private val actionHold: (Int) -> Unit,
                         private val commentHold: (Int) -> Unit, private val likeHold: (Int) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int {
        // One extra item for the header, so null or empty comments still give a count of 1; three
        // comments give 4 items.
        return (topicBean.comments?.size ?: 0) + 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is TopicHeaderViewHolder -> {
                holder.divider.visibility = View.GONE
                ImageLoader.with(context).load(topicBean.avatar_url)
                        .placeholder(R.drawable.user_default_icon)
                        .diskCacheStrategy(DiskCacheStrategy.DATA).into(holder.avatar)
                holder.tvName.text = topicBean.display_name
                holder.tvTime.text = topicBean.published_time
                // Null content renders as an empty string; the value passed to the click lambda is
                // handed to CompanyDetailActivity.startByCode.
                renderHtmlText(holder.tvContent, topicBean.content ?: "", onClick = { CompanyDetailActivity.startByCode(context, it) })
                // A zero count shows a fixed label instead of "0"; 12 likes shows "12". The
                // comment count below follows the same rule.
                holder.tvLike.text = if (topicBean.likes_count == 0) "赞" else topicBean.likes_count.toString()
                holder.tvCommentCount.text = if (topicBean.comments_count == 0) "回答" else topicBean.comments_count.toString()
                // Text color and icon both follow is_liking, so a changed like state shows only
                // after this row is bound again.
                holder.tvLike.setTextColor(context.resources.getColor(if (topicBean.is_liking) R.color.cbs_red_color else R.color.cbs_tag_color))
                holder.likeIcon.setImageResource(if (topicBean.is_liking) R.drawable.like_icon_active else R.drawable.like_icon_normal)
                // The action view is shown only when is_me is true.
                holder.tvAction.visibility = if (topicBean.is_me) View.VISIBLE else View.GONE
                // The empty tip follows comments_count, not the size of the comments list.
                holder.noCommentTip.visibility = if (topicBean.comments_count == 0) View.VISIBLE else View.GONE
                // Each callback gets the position captured at bind time, which is 0 for the header
                // row.
                holder.tvAction.setOnClickListener { actionHold(position) }
                holder.commentLayout.setOnClickListener { commentHold(position) }
                holder.likeLayout.setOnClickListener { likeHold(position) }
            }
            is CommentViewHolder -> {
                // Item 1 maps to comments[0]. If comments is null, nothing is bound and the views
                // keep their inflated content.
                val comment = topicBean.comments?.get(position - 1)
                if (comment != null) {
                    ImageLoader.with(context).load(comment.avatar_url)
                            .placeholder(R.drawable.user_default_icon)
                            .diskCacheStrategy(DiskCacheStrategy.DATA).into(holder.avatar)
                    holder.tvName.text = comment.display_name
                    holder.tvTime.text = comment.published_time
                    renderHtmlText(holder.tvContent, comment.body ?: "", onClick = { CompanyDetailActivity.startByCode(context, it) })
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Since the view type equals the position, only position 0 yields a header holder.
        return if (viewType == 0) {
            // The view is inflated with no parent, so the root's XML layout params are not
            // applied; the holders set their own in init.
            val view = View.inflate(context, R.layout.item_topic_detail_header, null)
            TopicHeaderViewHolder(view)
        } else {
            val view = View.inflate(context, R.layout.item_topic_detail_comment, null)
            CommentViewHolder(view)
        }
    }

    // Each position is its own view type; type 0 is the topic header.
    override fun getItemViewType(position: Int): Int {
        // Holders are only recycled into the same position, since the pool is kept per view type.
        return position
    }

    class TopicHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val divider: View = itemView.findViewById(R.id.view_divider)
        val avatar = itemView.findViewById<CircleImageView>(R.id.avatar)
        val tvName = itemView.findViewById<TextView>(R.id.name)
        val tvTime = itemView.findViewById<TextView>(R.id.time)
        val tvAction = itemView.findViewById<TextView>(R.id.action)
        val tvContent = itemView.findViewById<TextView>(R.id.content)
        val commentLayout = itemView.findViewById<LinearLayout>(R.id.bottom_comment_layout)
        val likeLayout = itemView.findViewById<LinearLayout>(R.id.bottom_like_layout)
        val tvLike = itemView.findViewById<TextView>(R.id.like_count)
        val tvCommentCount = itemView.findViewById<TextView>(R.id.comment_count)
        val likeIcon = itemView.findViewById<ImageView>(R.id.like_icon)
        val noCommentTip: TextView = itemView.findViewById(R.id.tv_no_comment_tip)

        init {
            tvContent.setLineSpacing(DensityUtils.dpToPx(5).toFloat(), 1f)
            // Without these params the row would not be forced to match the list's width.
            itemView.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        }
    }

    class CommentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val avatar = itemView.findViewById<CircleImageView>(R.id.avatar)
        val tvName = itemView.findViewById<TextView>(R.id.name)
        val tvTime = itemView.findViewById<TextView>(R.id.time)
        val tvContent = itemView.findViewById<TextView>(R.id.content)

        init {
            // Same full-width, wrap-content params and 5 dp line spacing as the header row.
            itemView.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
            tvContent.setLineSpacing(DensityUtils.dpToPx(5).toFloat(), 1f)
        }
    }
}
