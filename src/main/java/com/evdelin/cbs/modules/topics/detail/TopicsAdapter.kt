/*
 * Feeds a RecyclerView with one banner header followed by topic rows: position 0 shows a banner
 * carousel, and every later position shows topicSet[position - headerCount]. The header hosts a
 * ViewPager backed by a single, lazily created BannerPageAdapter, with guide dots bound to that
 * pager. Topic rows show the author, the time, HTML content whose links open a company page, like
 * and answer counts, and a preview of up to three comments with bold author names. Taps are not
 * handled here; they go to the caller's callbacks as a topic index or a banner index.
 */
package com.evdelin.cbs.modules.topics.detail

import android.content.Context
import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.evdelin.cbs.R
import com.evdelin.cbs.api.model.Banner
import com.evdelin.cbs.api.model.TopicBean
import com.evdelin.cbs.app.application.CBSApplication
import com.evdelin.cbs.modules.company.activity.CompanyDetailActivity
import com.evdelin.cbs.util.applyBoldSpan
import com.evdelin.cbs.util.htmlToText
import com.evdelin.cbs.util.renderHtmlText
import com.evdelin.cbs.util.setRoundBackground
import com.evdelin.cbs.widget.WelcomeGuidePoints
import com.evdelin.framework.imageloader.ImageLoader

import com.evdelin.framework.utils.ColorUtils
import com.evdelin.framework.utils.DensityUtils

import de.hdodenhof.circleimageview.CircleImageView

/**
 * bannerHold receives a banner index, and the other callbacks receive a topic index. Both lists
 * are held by reference, so changes the caller makes appear on the next bind.
 */
class TopicsAdapter(private val context: Context,
                    private val banners: ArrayList<Banner>,
                    private val topicSet: ArrayList<TopicBean>,
                    private val bannerHold: (position: Int) -> Unit,
                    private val itemHold: (index: Int) -> Unit,
                    private val actionHold: (index: Int) -> Unit,
                    private val newCommentHold: (index: Int) -> Unit,
                    private val likeHold: (index: Int) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The header row is always counted, even when banners is empty; in that case the pager reports
     * zero pages.
     */
    override fun getItemCount(): Int {
        return headerCount + topicSet.size
    }

    /**
     * Any exception during binding is printed and swallowed, which can leave the row only partly
     * updated.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        try {
            if (holder is BannerViewHolder) {
                // The pager adapter is attached only on the first bind, and bannerAdapter is given
                // the pager at that time. The guide dots are rebound in both branches, so their
                // count follows banners.size on every bind.
                if (holder.viewPager.adapter == null) {
                    holder.viewPager.adapter = bannerAdapter
                    bannerAdapter.viewPager = holder.viewPager
                    holder.guidePoints.bindViewPager(holder.viewPager, banners.size, DensityUtils.dpToPx(6), DensityUtils.dpToPx(6))
                } else {
                    holder.guidePoints.bindViewPager(holder.viewPager, banners.size, DensityUtils.dpToPx(6), DensityUtils.dpToPx(6))
                }
            } else if (holder is TopicViewHolder) {
                // This converts an adapter position to a list index; for example, position 3 reads
                // topicSet[2].
                val entity = topicSet[position - headerCount]
                // Only the first topic row, at position 1, hides its top divider.
                holder.divider.visibility = if (position == headerCount) View.GONE else View.VISIBLE
                ImageLoader.with(CBSApplication.getInstance()).loadString(entity.avatar_url)
                        .placeholder(R.drawable.default_avatar)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .into(holder.avatar)

                holder.nameView.text = entity.display_name
                holder.timeView.text = entity.published_time
                // Newlines are removed before rendering, and the value passed to the link callback
                // is handed to CompanyDetailActivity.startByCode.
                renderHtmlText(holder.contentView, (entity.content ?: "").replace("\n", ""), true) {
                    CompanyDetailActivity.startByCode(context, it)
                }
                // A zero count shows a text label instead of the number.
                holder.likeCountView.text = if (entity.likes_count == 0) "赞" else "${entity.likes_count}"
                holder.commentCountView.text = if (entity.comments_count == 0) "回答" else "${entity.comments_count}"
                holder.likeCountView.setTextColor(context.resources.getColor(if (entity.is_liking) R.color.red else R.color.black))
                holder.likeIcon.setImageResource(if (entity.is_liking) R.mipmap.ic_post_zaned else R.mipmap.ic_post_zan)
                holder.actionView.visibility = if (entity.is_me) View.VISIBLE else View.GONE
                // Whether the preview shows depends on comments_count, not on the size of the
                // comments list.
                if (entity.comments_count == 0) {
                    holder.commentsContainer.visibility = View.GONE
                } else {
                    holder.commentsContainer.visibility = View.VISIBLE
                    val sb = SpannableStringBuilder()
                    // At most three comments are previewed
                    for (i in 0 until if (entity.comments_count > 3) 3 else entity.comments_count) {
                        // A newline goes before every entry after the first, even when getOrNull
                        // finds no comment at that index.
                        if (i != 0) sb.append("\n")
                        entity.comments?.getOrNull(i)?.let { comment ->
                            comment.display_name?.let {
                                sb.append(comment.display_name).append("：")
                                // The bold span covers the name plus the full-width colon; with
                                // "Ann：" appended, the span covers the last 3 + 1 = 4 characters.
                                sb.applyBoldSpan(sb.length - it.length - 1, sb.length)
                            }
                            comment.body?.let {
                                htmlToText(it).let {
                                    // Plain-text bodies longer than 120 characters are cut to the
                                    // first 120 and followed by "..."; for example, 150 characters
                                    // become 123.
                                    if (it.length > 120) {
                                        val text = it.substring(0, 120)
                                        sb.append(text).append("...")
                                    } else {
                                        sb.append(it)
                                    }
                                }
                            }
                        }
                    }
                    holder.commentsView.text = sb
                    // The extra label appears only when there are more comments than the three in
                    // the preview.
                    holder.moreView.visibility = if (entity.comments_count > 3) View.VISIBLE else View.GONE
                }
                // Each listener captures the position from this bind and is replaced on every
                // rebind.
                holder.actionView.setOnClickListener { actionHold(position - headerCount) }
                holder.commentLayout.setOnClickListener { newCommentHold(position - headerCount) }
                holder.likeLayout.setOnClickListener { likeHold(position - headerCount) }
                holder.itemView.setOnClickListener { itemHold(position - headerCount) }
                holder.contentView.setOnClickListener { itemHold(position - headerCount) }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // View type 0 gets the header layout. Both layouts are inflated without a parent, so each
        // holder sets its own RecyclerView layout params in init.
        return if (viewType == 0) {
            val view = View.inflate(context, R.layout.layout_topic_header, null)
            BannerViewHolder(view)
        } else {
            val view = View.inflate(context, R.layout.item_recycler_topics, null)
            TopicViewHolder(view)
        }
    }

    // Position 0 is the banner header, every other position is a topic
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) 0 else 1
    }

    class BannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val viewPager: ViewPager = itemView.findViewById(R.id.view_pager)
        val guidePoints: WelcomeGuidePoints = itemView.findViewById(R.id.guid_points)

        init {
            // The banner height is (screen width − 30dp) / 2.85 plus 30dp. For example, if
            // dpToPx(15) is 45 and the screen is 1080 px wide, (1080 − 90) / 2.85 ≈ 347.4, which
            // truncates to 347, plus 90 gives 437 px.
            val p = (DensityUtils.screenWidth() - DensityUtils.dpToPx(15) * 2) / 2.85f
            itemView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, p.toInt() + DensityUtils.dpToPx(30))
        }
    }

    class TopicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val divider: View = itemView.findViewById(R.id.view_divider)
        val avatar = itemView.findViewById<CircleImageView>(R.id.avatar)
        val nameView = itemView.findViewById<TextView>(R.id.name)
        val timeView = itemView.findViewById<TextView>(R.id.time)
        val actionView = itemView.findViewById<TextView>(R.id.action)
        val contentView = itemView.findViewById<TextView>(R.id.content)
        val commentLayout = itemView.findViewById<LinearLayout>(R.id.new_comment_layout)
        val likeLayout = itemView.findViewById<LinearLayout>(R.id.like_layout)
        val likeCountView = itemView.findViewById<TextView>(R.id.like_count)
        val commentCountView = itemView.findViewById<TextView>(R.id.comment_count)
        val likeIcon = itemView.findViewById<ImageView>(R.id.like)
        val commentsContainer: LinearLayout = itemView.findViewById(R.id.ll_comments)
        val commentsView: TextView = itemView.findViewById(R.id.tv_comments)
        val moreView: TextView = itemView.findViewById(R.id.tv_more)

        init {
            // The layout was inflated with a null parent, so full width and wrapped height are set
            // here.
            itemView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Content and the comment preview get the same extra 5dp line spacing, and the preview
            // box gets a 4dp rounded background.
            contentView.setLineSpacing(DensityUtils.dpToPx(5).toFloat(), 1f)
            commentsContainer.setRoundBackground(DensityUtils.dpToPx(4), 0, ColorUtils.getColor(R.color.subtitle), ColorUtils.getColor(R.color.subtitle))
            commentsView.setLineSpacing(DensityUtils.dpToPx(5).toFloat(), 1f)
        }
    }

    /**
     * Pages are built on demand. Each page is a RelativeLayout wrapping a margined ImageView, and
     * that wrapper also serves as the page's key object.
     */
    class BannerPageAdapter(private val banners: List<Banner>,
                            val hold: (position: Int) -> Unit) : PagerAdapter() {
        /**
         * The outer adapter assigns this when the pager is first attached in onBindViewHolder.
         */
        var viewPager: ViewPager? = null

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            // instantiateItem returns the wrapper view itself, so identity comparison matches each
            // page to its view.
            return view == `object`
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val wrap = RelativeLayout(container.context)
            val v = ImageView(container.context)
            val p = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // The image has a 15dp margin on every side.
            p.leftMargin = DensityUtils.dpToPx(15)
            p.topMargin = p.leftMargin
            p.rightMargin = p.leftMargin
            p.bottomMargin = p.leftMargin
            v.layoutParams = p
            // The page position is reduced modulo the banner count, so page 7 with 3 banners shows
            // banner 1.
            ImageLoader.with(container.context).loadString(banners[position % banners.size].image_url)
                    .placeholder(R.drawable.default_avatar)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(v)
            v.setOnClickListener {
                // The callback receives the banner index rather than the page index; for example,
                // page 4 with 2 banners reports 0.
                hold.invoke(position % banners.size)
            }
            wrap.addView(v)
            container.addView(wrap)
            return wrap
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // This removes the RelativeLayout wrapper that instantiateItem added and returned.
            container.removeView(`object` as View)
        }

        // Effectively endless paging; positions wrap around the banner list
        override fun getCount(): Int {
            // 1 shl 31 overflows to Int.MIN_VALUE, and subtracting 1 wraps it to Int.MAX_VALUE
            // (2147483647), so the pager can advance through a very large range of positions. No
            // banner yet: no page.
            return if (banners.isEmpty()) 0 else 1.shl(31) - 1
        }
    }

    /**
     * The header count is fixed at one; getItemViewType separately treats position 0 as the
     * header.
     */
    val headerCount = 1
    /**
     * One instance is created on the first banner bind and reused afterwards. It holds the same
     * banners list and forwards clicks to bannerHold.
     */
    val bannerAdapter: BannerPageAdapter by lazy {
        BannerPageAdapter(banners, bannerHold)
    }


}
