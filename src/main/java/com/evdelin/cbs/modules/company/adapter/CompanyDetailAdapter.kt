/*
 * Backs a company detail screen as a RecyclerView list: one header row of valuation summary and
 * navigation entries, followed by one row per discussion topic. Position 0 maps to
 * HeaderViewHolder and every later position to TopicViewHolder, with topic index equal to position
 * minus one. onBindViewHolder fills the header from the constructor's company and score and wires
 * its entries through bindHeaderClicks. Topic rows are bound from topicSet and pass their topic
 * index back through the four callback lambdas. Some header entries also read state from the
 * hosting CompanyDetailActivity, when the context is one.
 */
package com.evdelin.cbs.modules.company.adapter

import android.content.Context
import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.evdelin.cbs.R
import com.evdelin.cbs.api.model.Company
import com.evdelin.cbs.api.model.TopicBean
import com.evdelin.cbs.modules.auth.activity.AuthActivity
import com.evdelin.cbs.modules.company.activity.CompanyDetailActivity
import com.evdelin.cbs.modules.company.activity.CompanyDetailBaseActivity
import com.evdelin.cbs.modules.company.activity.DCFDetailActivity
import com.evdelin.cbs.modules.company.activity.FinanceReportInvalidActivity
import com.evdelin.cbs.modules.company.activity.GrowUPAnalyzeActivity
import com.evdelin.cbs.modules.company.activity.OriginalFinanceReportActivity
import com.evdelin.cbs.modules.company.activity.PEDetailActivity
import com.evdelin.cbs.modules.company.activity.ROEDetailActivity
import com.evdelin.cbs.modules.h5.CbsH5Activity
import com.evdelin.cbs.modules.topics.TopicEditActivity
import com.evdelin.cbs.manager.GlobalStorageManager
import com.evdelin.cbs.util.DateFormatter
import com.evdelin.cbs.util.getAbilityColor
import com.evdelin.cbs.util.getAbilityIcon
import com.evdelin.cbs.util.getCurrencySymbol
import com.evdelin.cbs.util.getScoreColor
import com.evdelin.cbs.util.getValuationLevelName
import com.evdelin.cbs.util.preventDoubleClick
import com.evdelin.cbs.util.renderHtmlText
import com.evdelin.cbs.util.ssbSetTextSize
import com.evdelin.framework.imageloader.ImageLoader
import com.zhuge.analysis.stat.ZhugeSDK
import com.evdelin.framework.utils.Logger
import com.evdelin.framework.utils.ColorUtils
import com.evdelin.framework.utils.WidthUtil
import de.hdodenhof.circleimageview.CircleImageView
import org.json.JSONObject

/**
 * The adapter reads company, totalScore and topicSet but never changes them. The four lambdas get
 * a topic index, not an adapter position, so the host can index topicSet directly.
 */
class CompanyDetailAdapter(
        private val context: Context,
        private val company: Company,
        private val totalScore: String,
        private val topicSet: List<TopicBean>,
        private val itemHold: (Int) -> Unit,
        private val actionHold: (Int) -> Unit,
        private val commentHold: (Int) -> Unit,
        private val likeHold: (Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int {
        // The extra row is the header, so an empty topicSet still shows the header.
        return topicSet.size + 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Any exception while binding is only logged. The row then stays partly bound and is not
        // retried.
        try {
            if (holder is CompanyDetailAdapter.HeaderViewHolder) {
//        显示更新时间
                company.price_updated_at?.let {
                    holder.updateTimeView.text = "${DateFormatter.formatDisplayDate(it)}"
                }

                // A score of "-" or an empty string gets an empty 15dp span and regular weight.
                // Any other value is shown as is in fake bold.
                if ("-" == totalScore || !totalScore.isNotEmpty()) {
                    holder.cbsScoreView.apply {
                        this.text = SpannableStringBuilder("").apply { ssbSetTextSize(WidthUtil.dpToPx(15), 0, length, false) }
                    }.apply {
                        this.paint.isFakeBoldText = false
                    }
                } else {
                    holder.cbsScoreView.apply {
                        this.text = totalScore
                    }.apply {
                        this.paint.isFakeBoldText = true
                    }
                }
                // The color comes from totalScore in both branches, including the "-" and empty
                // case.
                holder.cbsScoreView.setTextColor(ColorUtils.getColor(getScoreColor(totalScore)))
                // The rank is parsed through a Float, so "4.7" becomes 4 and "3" becomes 3. Text
                // that doesn't parse as a float, such as a null rendered as "null", gives -1.
                val rank = try {
                    "${company.cbs_price_score_rank}".toFloat().toInt()
                } catch (e: Exception) {
                    -1
                }
                val isRankValid = rank in 1..5
                holder.statusView.apply {
                    // Text is shown when the rank is valid or the company is not a finance
                    // company. A non-finance company with rank -1 still gets
                    // getValuationLevelName(-1). A finance company without a valid rank gets an
                    // empty label in the default color.
                    this.text = if (isRankValid || !company.isIs_finance) getValuationLevelName(rank) else ""
                }.setTextColor(ColorUtils.getColor(if (isRankValid) getAbilityColor(rank) else DEFAULT_COLOR_RES))
                if (isRankValid || !company.isIs_finance) {
                    holder.statusIconView.apply {
                        this.setImageResource(getAbilityIcon(rank))
                    }
                } else {
                    // This matches the empty-label case above: finance company with no rank in
                    // 1..5.
                    holder.statusIconView.visibility = View.GONE
                }
                bindHeaderClicks(holder)
            } else if (holder is CompanyDetailAdapter.TopicViewHolder) {
                // Topic rows start at position 1, so position 3 binds topicSet[2].
                val topicBean = topicSet[position - 1]
                ImageLoader.with(context)
                        .load(topicBean.avatar_url)
                        .placeholder(R.drawable.avatar_default)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .into(holder.avatarView)
                holder.nameView.text = topicBean.display_name
                holder.timeView.text = topicBean.published_time
                // Line breaks are stripped before the HTML is rendered. The callback gets a
                // company code from the content, and only a code different from this company opens
                // another detail screen.
                renderHtmlText(holder.contentView, (topicBean.content ?: "").replace("\n", ""), true) {
                    if (it != company.code)
                        CompanyDetailActivity.startByCode(context, it)
                }
                holder.likeCountView.text = "${topicBean.likes_count}"
                holder.commentCountView.text = "${topicBean.comments_count}"
                // is_liking drives both the count color and the icon, so the two always agree.
                holder.likeCountView.setTextColor(ColorUtils.getColor(if (topicBean.is_liking) R.color.blue else DEFAULT_COLOR_RES))
                holder.likeIconView.setImageResource(if (topicBean.is_liking) R.drawable.background_liked else R.drawable.background_like)
                // The action entry is only visible on the user's own topics.
                holder.actionView.visibility = if (topicBean.is_me) View.VISIBLE else View.GONE
                holder.actionView.setOnClickListener {
                    // The index is captured when the row is bound, so callbacks rely on the
                    // adapter being re-bound after topicSet changes.
                    actionHold(position - 1)
                }
//            评论
                holder.commentLayout.setOnClickListener {
                    commentHold(position - 1)
                }

                holder.likeLayout.setOnClickListener {
                    likeHold(position - 1)
                }

                holder.itemView.setOnClickListener {
                    itemHold(position - 1)
                }
                // The content view has its own listener, so taps on the rendered text also reach
                // itemHold, the same as taps elsewhere on the row.
                holder.contentView.setOnClickListener {
                    itemHold(position - 1)
                }
            }
        } catch (e: Exception) {
            Logger.e("xxx", e.message)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Only view type 0 is the header, and getItemViewType returns the position, so every other
        // type falls to a topic row.
        return if (viewType == 0) {//头部
            // View.inflate with a null root applies no layout params from the parent, which is why
            // each holder sets its own in init.
            HeaderViewHolder(View.inflate(context, R.layout.item_company_analyze_header, null))
        } else {
            TopicViewHolder(View.inflate(context, R.layout.item_recycler_topics, null))
        }
    }

    class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val updateTimeView: TextView = itemView.findViewById(R.id.tv_update_timing)
        //        原始数据
        val originalReportLayout = itemView.findViewById<LinearLayout>(R.id.original_report_layout)
        val companyInfoLayout = itemView.findViewById<LinearLayout>(R.id.company_info_layout)
        val shareLayout = itemView.findViewById<LinearLayout>(R.id.share_layout)
        //        pe详情
        val peDetailLayout = itemView.findViewById<LinearLayout>(R.id.company_pe_detail_layout)
        //        财报
        val financeReportLayout: LinearLayout = itemView.findViewById(R.id.ll_finance_report)
        val roeLayout = itemView.findViewById<LinearLayout>(R.id.ro_layout)
        val growUpLayout = itemView.findViewById<LinearLayout>(R.id.grow_analyze_layout)
        val dcfLayout = itemView.findViewById<LinearLayout>(R.id.rim_layout)
        val growthLayout = itemView.findViewById<LinearLayout>(R.id.grow_decay_layout)
        //        评分
        val cbsScoreView = itemView.findViewById<TextView>(R.id.cbs_score_text)
        val statusIconView = itemView.findViewById<ImageView>(R.id.status_icon)
        val statusView = itemView.findViewById<TextView>(R.id.score_status_text)
        val askView = itemView.findViewById<TextView>(R.id.ask_text)
        //        话题编辑
        val topicEditView = itemView.findViewById<TextView>(R.id.topic_edit_text)

        init {
            // Gives the header full width and content height, since it was inflated without a
            // parent.
            itemView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    /**
     * Registers a click listener on each header entry. Entries that open another screen call
     * preventDoubleClick on the clicked view.
     */
    private fun bindHeaderClicks(holder: HeaderViewHolder) {
        // The integer passed to CompanyDetailBaseActivity.launch picks which base screen opens: 1
        // here and 3 for the share entry.
        holder.companyInfoLayout.setOnClickListener {
            CompanyDetailBaseActivity.launch(context, 1, company)
            ZhugeSDK.getInstance().track(context, "点击功能导航_公司详情页", JSONObject().apply { put("", "") })
            preventDoubleClick(it)
        }
        holder.shareLayout.setOnClickListener {
            CompanyDetailBaseActivity.launch(context, 3, company)
            ZhugeSDK.getInstance().track(context, "点击功能导航_公司详情页", JSONObject().apply { put("", "") })
            preventDoubleClick(it)
        }
        holder.peDetailLayout.setOnClickListener {
            val companyCode = company.code
            val url = company.guides.find { it.key == "" }?.url
            PEDetailActivity.launch(context, company.name, companyCode, url)
            preventDoubleClick(it)
        }
//        财报
        holder.financeReportLayout.setOnClickListener {
            // This local company shadows the constructor's one and comes from the host activity's
            // loaded detail. If the context isn't a CompanyDetailActivity, it is null and the flow
            // goes to the login check.
            val activity = context as? CompanyDetailActivity
            val company = activity?.companyLogic?.companyDetail?.company
            if (company?.isIs_finance == true) {
                FinanceReportInvalidActivity.start(context)
            } else {
                // A logged-in user opens the financial sheet URL in the H5 screen only when it is
                // marked accessible. If the host has no financialSheetUrl, nothing opens. A
                // logged-out user is sent to AuthActivity.
                if (GlobalStorageManager.getInstance().isLoggedIn()) {
                    (context as? CompanyDetailActivity)?.companyLogic
                            ?.financialSheetUrl?.apply {
                                if (this.accessible) {
                                    CbsH5Activity.start(context, this.url)
                                } else {
                                    FinanceReportInvalidActivity.start(context)
                                }
                            }
                } else {
                    AuthActivity.start2(context, 1, "")
                }
            }
            preventDoubleClick(it)
        }
//        原始审计报告
        holder.originalReportLayout.setOnClickListener {
            val url = company.guides.find { it.key == "financial_reports" }?.url
            OriginalFinanceReportActivity.start(context, company.code, company.name, url)
            preventDoubleClick(it)
        }
//        成长分析
        holder.growUpLayout.setOnClickListener {
            val url = company.guides.find { it.key == "fscore_signal" }?.url
            GrowUPAnalyzeActivity.start(context, company.code, company.name, url, company.isIs_finance)
            preventDoubleClick(it)
        }
        holder.roeLayout.setOnClickListener {
            val activity = context as? CompanyDetailActivity
            // The finance check uses the activity's loaded company, but the URLs and arguments
            // below come from the constructor's company.
            val detailCompany = activity?.companyLogic?.companyDetail?.company
            if (detailCompany?.isIs_finance == true) {
                FinanceReportInvalidActivity.start(context)
            } else {
                val officialDetailUrl = company.guides.find { it.key == "" }?.url
                val guideUrl = company.guides.find { it.key == "dupont" }?.url
                ROEDetailActivity.launch(context, company.code, company.name,
                        officialDetailUrl, guideUrl, company.isIs_finance)
            }
            preventDoubleClick(it)
        }
//        dcf折现模型
        holder.dcfLayout.setOnClickListener {
            // The DCF and growth entries share one call. The growth entry differs only by the
            // trailing 1 argument.
            DCFDetailActivity.start(context, company.isIs_finance, company.code, company.name, getCurrencySymbol(company.market),
                    company.guides.find { it.key == "" }?.url, company.guides.find { it.key == "growth_and_decay" }?.url)
            preventDoubleClick(it)
        }
//        成长模型
        holder.growthLayout.setOnClickListener {
            DCFDetailActivity.start(context, company.isIs_finance, company.code, company.name, getCurrencySymbol(company.market),
                    company.guides.find { it.key == "" }?.url, company.guides.find { it.key == "growth_and_decay" }?.url, 1)
            preventDoubleClick(it)
        }
//        我来问大家
        holder.askView.setOnClickListener {
            val storageManager = GlobalStorageManager.getInstance()
            // A logged-out user is sent to login with a source label. The early return skips
            // preventDoubleClick.
            if (!storageManager.isLoggedIn()) {
                AuthActivity.start2(context, 1, "公司详情页-问大家")
                return@setOnClickListener
            }
            TopicEditActivity.start(context, null, company)
            preventDoubleClick(it)
        }
        // Same flow as the ask entry, including the same source label.
        holder.topicEditView.setOnClickListener {
            val storageManager = GlobalStorageManager.getInstance()
            if (!storageManager.isLoggedIn()) {
                AuthActivity.start2(context, 1, "公司详情页-问大家")
                return@setOnClickListener
            }
            TopicEditActivity.start(context, null, company)
            preventDoubleClick(it)
        }
    }

    // The position doubles as the view type; only position 0 is the header.
    override fun getItemViewType(position: Int): Int {
        return position
    }

    class TopicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each field is looked up once per holder, so re-binding reuses the views.
         */
        val avatarView = itemView.findViewById<CircleImageView>(R.id.avatar)
        val nameView = itemView.findViewById<TextView>(R.id.name)
        val timeView = itemView.findViewById<TextView>(R.id.time)
        val actionView = itemView.findViewById<TextView>(R.id.action)
        val contentView = itemView.findViewById<TextView>(R.id.content)
        val commentLayout = itemView.findViewById<LinearLayout>(R.id.new_comment_layout)
        val likeLayout = itemView.findViewById<LinearLayout>(R.id.like_layout)
        val likeCountView = itemView.findViewById<TextView>(R.id.like_count)
        val commentCountView = itemView.findViewById<TextView>(R.id.comment_count)
        val likeIconView = itemView.findViewById<ImageView>(R.id.like)

        init {
            itemView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Adds 5dp of extra spacing between lines of topic content, with the line-height
            // multiplier left at 1.
            contentView.setLineSpacing(WidthUtil.dpToPx(5).toFloat(), 1f)
        }
    }

    companion object {
        /**
         * Used for the unliked count and for the status label when the rank is invalid.
         */
        private const val DEFAULT_COLOR_RES = R.color.litterBlack
    }
}
