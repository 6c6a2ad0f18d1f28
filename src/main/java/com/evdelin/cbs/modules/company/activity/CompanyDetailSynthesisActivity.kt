/*
 * Shows a company's score screen: the trailing-twelve-month financial score and the P/E ratio as
 * styled labels, a score grid, and a one-line overall assessment with an icon. renderCompany reads
 * the loaded detail, picks the score and passes it to updateScoreStatus. updateScoreStatus fills
 * both labels and then picks one of three states: a login prompt, a VIP prompt, or the visible
 * grid. setAssessStatus writes the summary line and icon for whichever state was chosen. All views
 * are lateinit fields bound in createContentView, so that method must run before reloadData or any
 * rendering touches them.
 */
package com.evdelin.cbs.modules.company.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.evdelin.framework.utils.DensityUtils
import com.evdelin.cbs.R
import com.evdelin.cbs.api.model.CompanyGuideBean
import com.evdelin.cbs.manager.GlobalStorageManager
import com.evdelin.cbs.modules.auth.activity.AuthActivity
import com.evdelin.cbs.modules.h5.CbsH5Activity
import com.evdelin.cbs.modules.orders.activity.BuyVIPActivity
import com.evdelin.cbs.util.applyColorSpan
import com.evdelin.cbs.util.formatPrice
import com.evdelin.cbs.util.getAbilityColor
import com.evdelin.cbs.util.getAbilityIcon
import com.evdelin.cbs.util.getValuationLevelName
import com.evdelin.cbs.util.ssbSetTextSize
import com.evdelin.cbs.widget.CBSGridLayoutView
import com.evdelin.framework.network.error.cbs.CbsAPIError
import java.math.BigDecimal

class CompanyDetailSynthesisActivity : CompanyDetailBaseActivity() {
    private lateinit var cbsGridLayoutView: CBSGridLayoutView
    /**
     * Overlay row laid over the grid area; it is shown in the login, VIP and finance states and
     * hidden only when the grid itself is visible.
     */
    private lateinit var rlStockAssessActionSee: RelativeLayout
    private lateinit var tvStockAssessActionSee: TextView
    private lateinit var tvFreeView: TextView
    private lateinit var tvTipTitle: TextView
    private lateinit var tvAssessStatus: TextView

    private lateinit var ivStatus: ImageView

    /**
     * Layout shown instead of the prompts for finance companies, whose scores are not presented
     * here.
     */
    private lateinit var layoutFinanceInvalid: View
    private lateinit var tvScoreStatus: TextView
    private lateinit var tvPEStatus: TextView
    private lateinit var layoutLogin: View

    /**
     * Opens the help page of every guide whose key matches; nothing happens if the detail or its
     * guide list has not loaded yet.
     */
    override fun onRightClick() {
        super.onRightClick()
        val detail = mCompanyLogic.companyDetail ?: return
        val guides: List<CompanyGuideBean?> = detail.company?.getGuides() ?: return

        for (guide in guides) {
            if (guide!!.key == "cbs_price_score_rank") {
                CbsH5Activity.start(this, guide.url)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("")
    }

    /**
     * Binds every lateinit view from the inflated layout and sets up the right action-bar button
     * and the explanation link.
     */
    override fun createContentView(): View {
        val layout = FrameLayout(this)
        layout.addView(View.inflate(this, R.layout.activity_company_detail_synthesis, null))

        cbsGridLayoutView = layout.findViewById(R.id.cbs_grid_layout)
        rlStockAssessActionSee = layout.findViewById(R.id.rl_stock_assess_action_see)
        tvStockAssessActionSee = layout.findViewById(R.id.tv_action_see)
        layoutFinanceInvalid = layout.findViewById(R.id.layout_finance_invalid)
        layoutLogin = layout.findViewById(R.id.layout_login)
        tvFreeView = layout.findViewById(R.id.tv_free_view)
        tvTipTitle = layout.findViewById(R.id.tv_tip_title)
        val tvStatusExplain: TextView = layout.findViewById(R.id.tv_status_explain)
        tvScoreStatus = layout.findViewById(R.id.tv_score_status)

        ivStatus = layout.findViewById(R.id.iv_status)
        tvPEStatus = layout.findViewById(R.id.tv_pe_status)

        setRightButtonText2("灯号说明")
        mCustomActionBar.rightButton.setTextColor(layout.resources.getColor(R.color.route_blue))

        // Match the placeholder's height to the grid once it has been laid out
        cbsGridLayoutView.post(object : Runnable {
            override fun run() {
                // Reassigning the params rather than only mutating height makes the view request a
                // new layout, so the overlay actually resizes.
                val layoutParams = rlStockAssessActionSee.getLayoutParams()
                layoutParams.height = cbsGridLayoutView.getHeight()
                rlStockAssessActionSee.setLayoutParams(layoutParams)
            }
        })

        tvAssessStatus = layout.findViewById(R.id.tv_assess_status)

        val tv: TextView = layout.findViewById(R.id.tv_status_explain)
        tv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                CbsH5Activity.start(
                    this@CompanyDetailSynthesisActivity,
                    "https://support.example/hc/zh-cn/articles/360018880694"
                )
            }
        })
        return layout
    }

    override fun reloadData() {
        // Finance companies skip the base reload and only show the not-applicable layout. Opened
        // by code, the company is known only once loaded.
        if (intent.getStringExtra("code") == null && mCompany.isIs_finance) {
            rlStockAssessActionSee.setVisibility(View.VISIBLE)
            layoutLogin.setVisibility(View.GONE)
            layoutFinanceInvalid.setVisibility(View.VISIBLE)
        } else {
            super.reloadData()
        }
    }

    /**
     * If several TTM entries exist, the loop keeps the last one's total_score; with none,
     * updateScoreStatus gets null and shows the placeholder.
     */
    override fun renderCompany() {
        var totalScore: String? = null
        val detail = mCompanyLogic.companyDetail
        if (detail != null) {
            val company = detail.company
            if (company!!.getName() != null) {
                setTitle(company.getName() + "-灯号")
            }

            val dto = detail.cbscores
            for (bean in dto) {
                if (bean.isIs_ttm) {
                    totalScore = bean.total_score
                }
            }

            updateScoreStatus(totalScore)
        }

        // Runs after updateScoreStatus, so for finance companies it overrides whatever login or
        // VIP state was just set by showing the overlay and the not-applicable layout.
        if (mCompany.isIs_finance) {
            rlStockAssessActionSee.setVisibility(View.VISIBLE)
            layoutLogin.setVisibility(View.GONE)
            layoutFinanceInvalid.setVisibility(View.VISIBLE)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateScoreStatus(cbsScore: String?) {
        // The prefix "CBS财报评分 \n" is 9 characters, so the status always starts at index 9. When
        // the score is null, the 2-character placeholder spans 9..11, which is why the color span
        // starts at 9 and the smaller size covers 9..11. With a score, only the parenthesised
        // suffix is colored.
        val status: String = cbsScore ?: "暂无"
        val content = "CBS财报评分 \n" + status + " \n(公司财务状况)"
        val spannableString = SpannableStringBuilder(content)
        spannableString.applyColorSpan(
            getResources().getColor(R.color.route_blue),
            if (cbsScore == null) 9 else content.indexOf("("),
            content.length
        )
        if (cbsScore == null) {
            spannableString.ssbSetTextSize(DensityUtils.dp(12), 9, 11, false)
        }
        tvScoreStatus.setText(spannableString)

        var priceToEarningsRatio: String? = null
        try {
            // Dividing by 1 with scale 2 rounds half up, e.g. "12.345" becomes "12.35".
            // Non-numeric text throws NumberFormatException and leaves the ratio null, so the
            // placeholder is shown.
            priceToEarningsRatio = BigDecimal(mCompany.pe_ratio).divide(
                BigDecimal("1"), 2, BigDecimal.ROUND_HALF_UP
            ).toString()
        } catch (ignored: NumberFormatException) {
        }
        // The prefix "市盈率PE \n" is 7 characters, so the placeholder occupies 7..9, matching the
        // size span below.
        val peContent = "市盈率PE \n" + (if (priceToEarningsRatio != null) priceToEarningsRatio else "暂无") + " \n(价格状况)"
        val pe = SpannableStringBuilder(peContent)
        pe.applyColorSpan(
            getResources().getColor(R.color.route_blue),
            peContent.indexOf("("),
            peContent.length
        )
        if (priceToEarningsRatio == null) {
            pe.ssbSetTextSize(DensityUtils.dp(12), 7, 9, false)
        }
        tvPEStatus.setText(pe)

        // 未登录用户
        if (GlobalStorageManager.getInstance().isLoggedIn() == false && !mCompany.isIs_hot) {
            rlStockAssessActionSee.setVisibility(View.VISIBLE)
            cbsGridLayoutView.setVisibility(View.INVISIBLE)
            tvTipTitle.setVisibility(View.GONE)
            tvFreeView.setVisibility(View.GONE)
            tvStockAssessActionSee.setText(getResources().getString(R.string.login_join_vip))

            setAssessStatus(getResources().getString(R.string.login_to_see), 0)
            tvAssessStatus.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    AuthActivity.start2(
                        this@CompanyDetailSynthesisActivity,
                        1,
                        pageTitle
                    )
                }
            })

            tvStockAssessActionSee.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    AuthActivity.start2(
                        this@CompanyDetailSynthesisActivity,
                        1,
                        pageTitle
                    )
                }
            })
            return
        }

//      已登录的非会员用户
        if (GlobalStorageManager.getInstance().isLoggedIn() && !mCompany.isIs_hot && GlobalStorageManager.getInstance()
                .user.isVip() == false
        ) {
            rlStockAssessActionSee.setVisibility(View.VISIBLE)
            cbsGridLayoutView.setVisibility(View.INVISIBLE)
            tvTipTitle.setVisibility(View.VISIBLE)
            tvFreeView.setVisibility(View.VISIBLE)
            tvTipTitle.setText("财报红绿灯" + getResources().getString(R.string.can_free_view))
            tvStockAssessActionSee.setText(getResources().getString(R.string.action_see))

            setAssessStatus(getResources().getString(R.string.vip_can_see), 0)
            tvAssessStatus.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    BuyVIPActivity.launch(
                        this@CompanyDetailSynthesisActivity,
                        "综合评估-当前股价状态",
                        "公司详情页"
                    )
                }
            })

            tvStockAssessActionSee.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    BuyVIPActivity.launch(
                        this@CompanyDetailSynthesisActivity,
                        "综合评估-二十五宫格模糊图",
                        "公司详情页"
                    )
                }
            })

            // Opens a fixed company detail page with fixed arguments, as the free sample offered
            // to non-VIP users.
            tvFreeView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    CompanyDetailBaseActivity.launch(
                        this@CompanyDetailSynthesisActivity,
                        3,
                        "600519"
                    )
                }
            })
            return
        }

//       会员或热门公司：可查看评估
        tvAssessStatus.setOnClickListener(null)
        rlStockAssessActionSee.setVisibility(View.GONE)
        cbsGridLayoutView.setVisibility(View.VISIBLE)
        // The grid is marked only when a TTM score exists; otherwise it is shown without a mark.
        if (cbsScore != null) {
            cbsGridLayoutView.markScore(
                mCompany.cbs_price_score,
                formatPrice(cbsScore),
                formatPrice(mCompany.pe_ratio)
            )
        }

        // The rank text is parsed through Float so values like "3.0" become 3. A parse failure
        // keeps -1, and setAssessStatus then shows the placeholder just as it does for rank 0.
        var rank = -1
        try {
            rank = mCompany.cbs_price_score_rank.toFloat().toInt()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        setAssessStatus(if (rank == 0) "" else getValuationLevelName(rank), rank)
    }

    /**
     * Load errors are ignored here, leaving the views as they were last rendered.
     */
    override fun onLoadError(error: CbsAPIError?) {}

    /**
     * The prefix "综合评估当前处于：" is 9 characters, so the color span from index 9 covers only the
     * status text. Its color comes from getAbilityColor(rank).
     */
    private fun setAssessStatus(status: String?, rank: Int) {
        var assessStatus: CharSequence? = null
        // Ranks of 0 or below hide the icon. It is still given getAbilityIcon(rank) below.
        if (rank <= 0) {
            assessStatus = "综合评估当前处于：暂无"
            ivStatus.setVisibility(View.GONE)
        } else {
            val spannableString = SpannableString("综合评估当前处于：$status")
            spannableString.setSpan(
                ForegroundColorSpan(getResources().getColor(getAbilityColor(rank))),
                9, spannableString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            assessStatus = spannableString
            ivStatus.setVisibility(View.VISIBLE)
        }
        tvAssessStatus.setText(assessStatus)
        ivStatus.setImageResource(getAbilityIcon(rank))
    }
}
