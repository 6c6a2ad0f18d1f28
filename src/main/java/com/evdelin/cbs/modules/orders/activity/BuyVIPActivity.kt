/*
 * Shows a membership purchase screen with two selectable tiers, whose promo images come from the
 * plans that mPlanLogic loads. onCreate binds the views, styles both price labels, creates eight
 * reusable ImageViews and starts plan loading. handleMessage then reacts to the logic objects'
 * results: it computes image heights off the main thread and shows the selected tier's images.
 * isProfessionalSelected is the shared flag that picks the plan images (id 3 or id 2), the
 * buy-button text and the plan id passed to PlaceOrderActivity. The activity registers on EventBus
 * in onCreate and unregisters in onDestroy.
 */
package com.evdelin.cbs.modules.orders.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Message
import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.evdelin.cbs.R
import com.evdelin.cbs.app.application.CBSApplication
import com.evdelin.cbs.base.BaseCbsActivity
import com.evdelin.cbs.config.CbsDomainManager
import com.evdelin.cbs.event.IntObjectPair
import com.evdelin.cbs.order.logic.OrderLogic
import com.evdelin.cbs.plans.logic.PlansLogic
import com.evdelin.cbs.manager.GlobalStorageManager
import com.evdelin.cbs.modules.auth.activity.AuthActivity
import com.evdelin.cbs.modules.h5.CbsH5Activity
import com.evdelin.cbs.modules.more.activity.SupportActivity
import com.evdelin.cbs.util.getLevelIndex
import com.evdelin.cbs.util.ssbSetTextSize
import com.evdelin.cbs.util.showToast
import com.evdelin.cbs.widget.loading.LoadingViews
import com.evdelin.framework.imageloader.ImageLoader
import com.evdelin.framework.widget.LoadingView
import com.zhuge.analysis.stat.ZhugeSDK
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import com.evdelin.framework.utils.ColorUtils
import com.evdelin.framework.utils.DensityUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class BuyVIPActivity : BaseCbsActivity() {

    private lateinit var tvProfessionalGuide: TextView
    private lateinit var llContent: LinearLayout
    private lateinit var btnBuy: Button
    private lateinit var tvProfessionalVip: TextView
    private lateinit var tvYearVip: TextView
    /**
     * Starts true to match tvProfessionalVip being marked selected in setupPriceText. Both tab
     * click handlers keep it in step with the tabs' selected state.
     */
    private var isProfessionalSelected = true
    private lateinit var loadingView: LoadingView

    /**
     * Maps an image URL to its display height in pixels, filled by loadImageHeights. A URL missing
     * here makes loadPlanImage and loadFirstPlanImage fall back to their default heights.
     */
    private val imageHeights = hashMapOf<String, Float>()

    private lateinit var mOrderLogic: OrderLogic
    private lateinit var mPlanLogic: PlansLogic

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        EventBus.getDefault().register(this)

        inflateContent(R.layout.activity_buy_vip)

        setRightButtonText2("常见问题")
        mCustomActionBar.getRightButton().setTextColor(ColorUtils.getColor(R.color.c4A80FD))

        tvProfessionalGuide = findViewById(R.id.tv_professional_guide)
        llContent = findViewById(R.id.ll_content)
        btnBuy = findViewById(R.id.btn_buy)
        tvProfessionalVip = findViewById(R.id.tv_professional_vip)
        tvYearVip = findViewById(R.id.tv_year_vip)
        loadingView = findViewById(R.id.loading_view)
        // The retry call below is made after the loading view is set up, so the loading state
        // shows until message 33 or 34 hides it.
        LoadingViews.setupLoadingView(this, loadingView)

        mCustomActionBar.setTitle(resources.getString(R.string.title_buy_member))
        loadingView.retry()

        // setupPriceText calls mPlanLogic.loadPlans, so onPreInit must already have assigned
        // mPlanLogic by this point.
        setupPriceText()
        bindClickListeners()
    }

    override fun onPreInit() {
        // Both logic objects get mHandler, and handleMessage reads their orders, plans and error
        // fields.
        mOrderLogic = OrderLogic(this, mHandler)
        mPlanLogic = PlansLogic(this, mHandler)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAuthEvent(eventObj: IntObjectPair) {
        // Any other key is ignored, so only these two keys close the purchase screen.
        if (eventObj.key == 12 || eventObj.key == 13) {
            finish()
        }
    }

    private fun setupPriceText() {
        val tvPriceDescSpanned = SpannableStringBuilder(
            tvProfessionalVip.context.getString(R.string.title_professional_vip)
        )
        // 按字符区间设置字号与加粗
        tvPriceDescSpanned.ssbSetTextSize(DensityUtils.dp2px(15), 0, 8, true)
        // Index 8 falls outside every range, so that character keeps the TextView's default size.
        // Index 16 below is also skipped.
        tvPriceDescSpanned.ssbSetTextSize(DensityUtils.dp2px(12), 9, 10, false)
        tvPriceDescSpanned.ssbSetTextSize(DensityUtils.dp2px(30), 10, 14, true)
        tvPriceDescSpanned.ssbSetTextSize(DensityUtils.dp2px(12), 14, 16, false)
        tvPriceDescSpanned.ssbSetTextSize(DensityUtils.dp2px(10), 17, tvPriceDescSpanned.length, false)
        tvProfessionalVip.text = tvPriceDescSpanned

        val tvYearDescSpanned = SpannableStringBuilder(
            tvYearVip.context.getString(R.string.title_buy_year_vip)
        )
        // Uses the same five bands as the professional label, with the ranges moved for the year
        // label's text.
        tvYearDescSpanned.ssbSetTextSize(DensityUtils.dp2px(15), 0, 5, true)
        tvYearDescSpanned.ssbSetTextSize(DensityUtils.dp2px(12), 6, 7, false)
        tvYearDescSpanned.ssbSetTextSize(DensityUtils.dp2px(30), 7, 10, true)
        tvYearDescSpanned.ssbSetTextSize(DensityUtils.dp2px(12), 10, 12, false)
        tvYearDescSpanned.ssbSetTextSize(DensityUtils.dp2px(10), 13, tvYearDescSpanned.length, false)
        tvYearVip.text = tvYearDescSpanned

        // Creates eight ImageViews, for indices 0 to 7, and reuses them for either plan. An image
        // index of 8 or more finds no child, so loadPlanImage skips it.
        for (it in 0..7) {
            val imageView = ImageView(this)
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            imageView.layoutParams = layoutParams
            llContent.addView(imageView)
        }
        tvProfessionalVip.isSelected = true
        // Sets the initial button text for the default professional tab before any tab is clicked.
        updateProfessionalBuyButton()

        // The outcome arrives in handleMessage: code 33 leads to loadImageHeights, and code 34
        // shows the plan error.
        mPlanLogic.loadPlans()
    }

    private fun loadImageHeights() {
        // Computes heights in a coroutine and writes them into a local map. imageHeights itself is
        // only touched inside runOnUiThread.
        GlobalScope.launch {
            val heights = hashMapOf<String, Float>()
            mPlanLogic.plans?.plans?.forEach {
                // Only plans 2 and 3 have images that are ever shown, so other plans are skipped.
                if (it.id != 2 && it.id != 3) {
                    return@forEach
                }
                for (image in it.image_urls) {
                    val width = (DensityUtils.getScreenWidth() - DensityUtils.dp2px(30)).toFloat()
                    // Scales each image to the content width, which is the screen width minus 30dp
                    // of side margins. For example, 1080px minus 90px gives 990px, and a 750x1500
                    // image has ratio 0.5, so its height is 990 / 0.5 = 1980px.
                    heights[image.url] = width / (image.width.toFloat() / image.height.toFloat())
                }
            }
            // After the heights merge, the selected tab is redrawn so its views take the computed
            // heights.
            runOnUiThread {
                imageHeights.putAll(heights)
                if (isProfessionalSelected) {
                    showProfessionalImages()
                } else {
                    showYearImages()
                }
            }
        }
    }

    private fun bindClickListeners() {

        tvProfessionalGuide.setOnClickListener {
            SupportActivity.start(this)
        }

        tvProfessionalVip.setOnClickListener {
            tvProfessionalVip.isSelected = true
            tvYearVip.isSelected = false
            // The button text is updated before the images are shown, and showProfessionalImages
            // reads plans that may still be null, in which case nothing is shown.
            updateProfessionalBuyButton()
            isProfessionalSelected = true
            showProfessionalImages()
        }
        tvYearVip.setOnClickListener {
            tvProfessionalVip.isSelected = false
            tvYearVip.isSelected = true
            isProfessionalSelected = false
            updateYearBuyButton()
            showYearImages()
        }

        btnBuy.setOnClickListener {
            val userSession = GlobalStorageManager.getInstance()
            if (!userSession.isLoggedIn) {
                // Guests are sent to AuthActivity. An auth event with key 12 or 13 then closes
                // this screen through onAuthEvent.
                AuthActivity.start2(this, 1, "会员购买页")
            } else {
                val levelIndex = getLevelIndex(userSession.user.level)
                if (!isProfessionalSelected && levelIndex > 1) {
                    // 专业版用户无需再购买标准版
                } else {
                    // The orders come back through handleMessage. Code 113 picks between the order
                    // list and the order form, and code 114 shows the order error.
                    mOrderLogic.loadOrders(1, "partially_paid")
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun updateProfessionalBuyButton() {
        // Guests and users whose level index is below 2 see the buy text, and users at index 2 or
        // above see the renewal text.
        btnBuy.text = GlobalStorageManager.getInstance().let {
            if (!it.isLoggedIn) {
                "¥ 5888，立即购买"
            } else {
                val userLevel = getLevelIndex(it.user.level)
                when {
                    userLevel >= 2 -> "¥ 5888，立即续费"
                    else -> "¥ 5888，立即购买"
                }
            }
        }
    }

    private fun showProfessionalImages() {
        tvProfessionalGuide.visibility = View.GONE
        // Hides all eight views first, so images left over from the other plan do not stay on
        // screen.
        for (i in 0 until llContent.childCount) llContent.getChildAt(i).visibility = View.GONE
        mPlanLogic.plans?.plans?.forEach {
            if (it.id == 3) {
                // Image 0 gets the padded header styling. Images 1 and up go into the matching
                // child views with a 15dp bottom margin.
                it.image_urls?.forEachIndexed { index, image ->
                    if (index == 0) {
                        loadFirstPlanImage(image.url)
                    } else {
                        loadPlanImage(image.url, index, DensityUtils.dp2px(15))
                    }
                }
            }
        }
    }

    private fun updateYearBuyButton() {
        // Guests and users at level indices other than 1, 2 or 3 see the plain buy string. Index 1
        // sees the renewal text, and indices 2 and 3 are told that the professional tier already
        // covers the standard one.
        btnBuy.text = GlobalStorageManager.getInstance().let {
            if (!it.isLoggedIn) {
                resources.getString(R.string.simple_buy_year_vip)
            } else {
                val levelIndex = getLevelIndex(it.user.level)
                when (levelIndex) {
                    1 -> " ¥ 999，立即续费"
                    2, 3 -> "专业版已包含标准版功能，无需重复购买"
                    else -> resources.getString(R.string.simple_buy_year_vip)
                }
            }
        }
    }

    private fun showYearImages() {
        tvProfessionalGuide.visibility = View.GONE
        for (i in 0 until llContent.childCount) llContent.getChildAt(i).visibility = View.GONE
        mPlanLogic.plans?.plans?.forEach {
            if (it.id == 2) {
                it.image_urls?.forEachIndexed { index, image ->
                    if (index == 0) {
                        loadFirstPlanImage(image.url)
                    } else {
                        loadPlanImage(image.url, index, DensityUtils.dp2px(15))
                    }
                }
            }
        }
    }

    /**
     * A null bottomMargin keeps the view's existing bottom margin. The height comes from
     * imageHeights, or from WRAP_CONTENT if no height has been computed yet.
     */
    private fun loadPlanImage(url: String, index: Int, bottomMargin: Int?) {
        val imageView = llContent.getChildAt(index) as? ImageView
        imageView?.apply {
            visibility = View.VISIBLE
            layoutParams = (layoutParams as? LinearLayout.LayoutParams)?.also {
                it.width = ViewGroup.LayoutParams.MATCH_PARENT
                it.height = imageHeights[url]?.toInt() ?: ViewGroup.LayoutParams.WRAP_CONTENT
                it.topMargin = DensityUtils.dp2px(12)
                it.leftMargin = DensityUtils.dp2px(15)
                it.rightMargin = DensityUtils.dp2px(15)
                bottomMargin?.let{ margin ->
                    it.bottomMargin = margin
                }
            }
            ImageLoader.with(CBSApplication.getInstance()).load(url).diskCacheStrategy(DiskCacheStrategy.DATA).into(this)
        }
    }

    /**
     * Always styles child 0 as a header with a white background and a 28dp top padding. With no
     * computed height, it falls back to 30dp minus 2px.
     */
    private fun loadFirstPlanImage(url: String) {
        val imageView = llContent.getChildAt(0) as? ImageView
        imageView?.apply {
            visibility = View.VISIBLE
            layoutParams = (layoutParams as? LinearLayout.LayoutParams)?.also {
                it.width = ViewGroup.LayoutParams.MATCH_PARENT
                it.height = imageHeights[url]?.toInt() ?: (DensityUtils.dp2px(30) - 2)
            }
            setPadding(DensityUtils.dp2px(15), DensityUtils.dp2px(28), DensityUtils.dp2px(15), DensityUtils.dp2px(15))
            setBackgroundColor(Color.WHITE)
            ImageLoader.with(CBSApplication.getInstance()).load(url).diskCacheStrategy(DiskCacheStrategy.DATA).into(this)
        }
    }

    override fun onRightClick() {
        super.onRightClick()
        // Opens the pricing FAQ page that CbsDomainManager provides, in the in-app web activity.
        CbsH5Activity.start(this,
            CbsDomainManager.getInstance().pricingFAQUrl
        )
    }

    override fun handleMessage(msg: Message): Boolean {

        when (msg.what) {
            // Any non-empty order list sends the user to OrdersListActivity. Otherwise
            // PlaceOrderActivity opens with plan 3 for the professional tab or plan 2 for the year
            // tab.
            113 -> {
                // 已有订单时跳到订单列表，否则进入下单页
                if (!mOrderLogic.orders?.orders.isNullOrEmpty()) {
                    OrdersListActivity.start(this)
                } else {
                    PlaceOrderActivity.start(this, if (isProfessionalSelected) 3 else 2, false)
                }
            }
            114 -> mOrderLogic.error?.message?.let { showToast(it) }

            // Plan loading has ended, so the loader is hidden and image heights are computed
            // before any images are shown.
            33 -> {
                loadingView.hide()
                loadImageHeights()
            }
            34 -> {
                loadingView.hide()
                mPlanLogic.error?.message?.let { showToast(it) }
            }
        }

        // Every message, handled here or not, is still passed on to the base class, and its return
        // value is used.
        return super.handleMessage(msg)
    }

    companion object {
        /**
         * Logs a tracking event with the source feature and the page before starting this
         * activity. from and fromPage are stored under the two property keys.
         */
        fun launch(context: Context, from: String, fromPage: String) {
            ZhugeSDK.getInstance().track(
                context,
                "点击购买标准版会员",
                JSONObject().apply {
                    put("来源功能", from)
                    put("所在页面", fromPage)
                }
            )
            context.startActivity(Intent(context, BuyVIPActivity::class.java))
        }
    }
}
