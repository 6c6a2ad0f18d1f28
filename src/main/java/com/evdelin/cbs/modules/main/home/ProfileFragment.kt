/*
 * Shows the user's profile page: a header with avatar, name, membership level and expiry, plus
 * rows that open orders, web pages, notifications and sign-out. State changes arrive two ways: as
 * handler messages from the LoginPresenter and OrderLogic built in init, and as IntObjectPair
 * events on the event bus, which the fragment listens to between onCreate and onDestroy. Both
 * paths end in showLoggedInState, showLoggedOutState or an order-count update. The view is
 * inflated and wired once per instance in onCreateView, and login status is read from the
 * GlobalStorageManager singleton each time rather than cached here.
 */
package com.evdelin.cbs.modules.main.home

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.evdelin.cbs.R
import com.evdelin.cbs.app.application.CBSApplication
import com.evdelin.cbs.auth.LoginPresenter
import com.evdelin.cbs.order.logic.OrderLogic
import com.evdelin.cbs.config.CbsDomainManager
import com.evdelin.cbs.event.IntObjectPair
import com.evdelin.cbs.manager.GlobalStorageManager
import com.evdelin.cbs.modules.auth.activity.AuthActivity
import com.evdelin.cbs.modules.h5.CbsH5Activity
import com.evdelin.cbs.modules.main.activity.MainActivity
import com.evdelin.cbs.modules.mine.UserMsgEditActivity
import com.evdelin.cbs.modules.notification.view.NotificationActivity
import com.evdelin.cbs.modules.orders.activity.BuyVIPActivity
import com.evdelin.cbs.modules.orders.activity.OrdersListActivity
import com.evdelin.cbs.util.ServerDateUtils
import com.evdelin.cbs.util.getLevelIndex
import com.evdelin.cbs.util.preventDoubleClick
import com.evdelin.cbs.util.setRoundBackground
import com.evdelin.framework.imageloader.ImageLoader
import app.fragment.BaseFragment
import com.evdelin.framework.utils.ColorUtils
import com.evdelin.framework.utils.DensityUtils
import com.evdelin.framework.utils.StatusBarUtils
import com.github.mmin18.widget.RealtimeBlurView
import com.zhuge.analysis.stat.ZhugeSDK

import de.hdodenhof.circleimageview.CircleImageView

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ProfileFragment : BaseFragment() {

    private lateinit var layoutUserInfo: ConstraintLayout

    private lateinit var rlStatusBar: RelativeLayout
    private lateinit var rlNotification: RelativeLayout
    /**
     * Nullable, unlike the other views, so setBadgeText can be called before the view exists and
     * simply do nothing.
     */
    private var tvBadge: TextView? = null
    private lateinit var ivBGAvatar: ImageView
    private lateinit var blurAvatar: RealtimeBlurView
    private lateinit var ivSetting: ImageView

    private lateinit var ivUserAvatar: CircleImageView
    private lateinit var tvUserName: TextView
    private lateinit var llLevel: LinearLayout
    private lateinit var ivUserLevel: ImageView
    private lateinit var tvLevelExpired: TextView
    private lateinit var tvLevelResidue: TextView
    private lateinit var tvUserMsg: TextView
    private lateinit var tvLoginOrRegister: TextView
    private lateinit var ivVip: ImageView

    private lateinit var layoutCBSWeb: RelativeLayout
    private lateinit var layoutAbout: RelativeLayout
    private lateinit var layoutSpecification: RelativeLayout
    private lateinit var layoutOrders: RelativeLayout
    private lateinit var layoutSupport: RelativeLayout
    private lateinit var layoutProtocol: RelativeLayout
    private lateinit var tvOrderCount: TextView
    private lateinit var tvSignOut: TextView
    private lateinit var tvVersion: TextView

    /**
     * Stays null when init runs without a context, so every use goes through a safe call.
     */
    private var presenter: LoginPresenter? = null

    /**
     * Kept across view re-creation so onCreateView hands back the same inflated tree instead of
     * binding a second one.
     */
    private var rootView: View? = null

    private lateinit var mOrderLogic: OrderLogic

    /**
     * Passed to AuthActivity from the header click so the login screen knows where it was opened
     * from.
     */
    private val title = "个人页面"

    /**
     * Handles results posted to mHandler by the presenter and the order logic; the tabs are
     * refreshed for every message, whatever its code, before the code is inspected.
     */
    override fun handleMessage(message: Message?): Boolean {
        (activity as MainActivity).refreshTabs()

        when (message?.what) {
            // Goes through the event bus rather than calling showLoggedOutState directly; this
            // fragment is itself subscribed, so key 1 reaches onAuthEvent and clears the session
            // there.
            5 -> eventBus.post(IntObjectPair(1, null))
            6 -> {
            }
            3 -> bindLoggedInViews()
            4 -> {
            }
            // The order count comes from the state OrderLogic already holds, so this branch only
            // redraws; a null orders object leaves the badge as it was.
            113 -> {
                val orders = mOrderLogic.orders
                if (orders != null) {
                    if (orders.placedOrdersCount > 0) {
                        tvOrderCount.text = orders.placedOrdersCount.toString()
                        tvOrderCount.visibility = View.VISIBLE
                    } else {
                        // INVISIBLE rather than GONE keeps the row's layout from shifting when the
                        // count drops to zero.
                        tvOrderCount.visibility = View.INVISIBLE
                    }
                }
            }
        }
        return super.handleMessage(message)
    }

    /**
     * Delivered on the main thread, so the handlers can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAuthEvent(eventObj: IntObjectPair) {
        // Keys 1 and 4 both switch to the logged-out look and clear the session; 0 and 11 show the
        // logged-in look.
        when (eventObj.key) {
            1 -> showLoggedOutState()
            4 -> showLoggedOutState()
            0, 11 -> showLoggedInState()
            2 -> {
                // The value carries an optional delay; anything that is not an Int becomes 0, so
                // the profile is fetched on the next handler pass.
                val delayMillis = eventObj.value as? Int ?: 0
                mHandler.postDelayed({
                    presenter?.fetchProfile()
                }, delayMillis.toLong())
            }
        }
    }

    companion object {

        /**
         * Starts with an empty arguments Bundle so callers can add arguments later without a null
         * check.
         */
        fun newInstance(): ProfileFragment {
            return ProfileFragment().apply {
                arguments = Bundle()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering in onCreate and unregistering in onDestroy ties the subscription to the
        // fragment's whole life, not to its view.
        eventBus.register(this)
    }

    override fun onDestroy() {
        eventBus.unregister(this)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        if (GlobalStorageManager.getInstance().isLoggedIn) {
            // Reloads the orders on every resume so the count badge reflects orders placed on
            // other screens.
            mOrderLogic.loadOrders(1)
        }

    }

    /**
     * Becoming visible in the pager refreshes both profile and orders for a logged-in user and
     * records a page-view event in the analytics SDK, even when logged out.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        if (isVisibleToUser) {
            if (GlobalStorageManager.getInstance().isLoggedIn) {
                presenter?.fetchProfile()
                mOrderLogic.loadOrders(1)
            }
            ZhugeSDK.getInstance().track(context, "进入我的页")
        }
        super.setUserVisibleHint(isVisibleToUser)
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Binding and listener setup run only on the first call, which also keeps the margin
        // additions in bindViews from stacking.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_profile, container, false)
            bindViews(rootView!!)
            setClickListeners()
        }
        return rootView
    }

    /**
     * Looks up every view, sizes the header for the status bar and draws the initial login state;
     * it must run before any bind or show method, since those write to these lateinit fields.
     */
    private fun bindViews(root: View) {
        layoutUserInfo = root.findViewById(R.id.layout_user_info)
        rlStatusBar = root.findViewById(R.id.rl_status_bar)
        rlNotification = root.findViewById(R.id.rl_notification)
        tvBadge = root.findViewById(R.id.tv_unread_count)
        ivBGAvatar = root.findViewById(R.id.iv_bg_avatar)
        blurAvatar = root.findViewById(R.id.blur_avatar)
        ivSetting = root.findViewById(R.id.iv_setting)
        ivUserAvatar = root.findViewById(R.id.iv_avatar)
        tvUserName = root.findViewById(R.id.tv_user_name)
        llLevel = root.findViewById(R.id.ll_level)
        ivUserLevel = root.findViewById(R.id.iv_level)
        tvLevelExpired = root.findViewById(R.id.tv_level_expired)
        tvLevelResidue = root.findViewById(R.id.tv_level_residue)
        // The colour string is in Android's #AARRGGBB form, so its first byte is the alpha.
        tvLevelResidue.setRoundBackground(
                DensityUtils.dpToPx(2),
                0,
                0,
                Color.parseColor("#19D6423A")
        )
        tvUserMsg = root.findViewById(R.id.tv_user_msg)
        tvLoginOrRegister = root.findViewById(R.id.tv_login_register)
        ivVip = root.findViewById(R.id.iv_vip)
        // The VIP banner height follows the screen width
        val lp = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (DensityUtils.getScreenWidth() / 7.2f).toInt())
        // Replacing the LayoutParams drops any constraints from the layout XML, so the bottom
        // anchor is set again here.
        lp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        ivVip.layoutParams = lp
        ivVip.setImageResource(R.drawable.icon_new_year)

        layoutCBSWeb = root.findViewById(R.id.layout_cbs_web)
        layoutAbout = root.findViewById(R.id.layout_about)
        layoutSpecification = root.findViewById(R.id.layout_specification)
        layoutOrders = root.findViewById(R.id.layout_orders)
        layoutSupport = root.findViewById(R.id.layout_support)
        layoutProtocol = root.findViewById(R.id.layout_protocol)
        tvOrderCount = root.findViewById(R.id.tv_order_count)
        tvVersion = root.findViewById(R.id.tv_version)
        tvSignOut = root.findViewById(R.id.tv_sign_out)

        // Push the header content below the status bar
        val statusBarHeight = StatusBarUtils.getStatusBarHeight(activity)
        // The header grows by the status bar height so its content can sit below it; for instance,
        // 180dp at 540px plus a 72px status bar gives 612px.
        layoutUserInfo.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                DensityUtils.dpToPx(180) + statusBarHeight
        )
        var rlParam = rlStatusBar.layoutParams as ConstraintLayout.LayoutParams
        // The bar row's margin is replaced outright, while the avatar's existing XML margin is
        // added to, keeping its spacing below the bar.
        rlParam.topMargin = statusBarHeight
        rlStatusBar.layoutParams = rlParam
        rlParam = ivUserAvatar.layoutParams as ConstraintLayout.LayoutParams
        rlParam.topMargin += statusBarHeight
        ivUserAvatar.layoutParams = rlParam

        tvVersion.text = "v2.6.5"

        // Showing the logged-out state here also calls logout on the storage manager, so the
        // stored session is cleared again on every first bind.
        if (GlobalStorageManager.getInstance().isLoggedIn) {
            showLoggedInState()
        } else {
            showLoggedOutState()
        }
    }

    private fun setClickListeners() {
        rlNotification.setOnClickListener { NotificationActivity.start(activity!!) }
        // The login check inside this listener keeps a tap from doing anything for a logged-in
        // user, whatever the view's clickable flag says.
        layoutUserInfo.setOnClickListener {
            if (!GlobalStorageManager.getInstance().isLoggedIn) {
                AuthActivity.start2(activity as MainActivity, 1, title)
            }
        }
        ivVip.setOnClickListener {
            BuyVIPActivity.launch(activity as MainActivity, "点击购买 vip会员", "我的个人页面")
            preventDoubleClick(it)
        }
        // Avatar, name, info line and settings icon all lead to the same edit screen, and each
        // does so only for a logged-in user.
        ivUserAvatar.setOnClickListener {
            if (GlobalStorageManager.getInstance().isLoggedIn) {
                UserMsgEditActivity.start(activity!!)
            }
        }
        tvUserName.setOnClickListener {
            if (GlobalStorageManager.getInstance().isLoggedIn) {
                UserMsgEditActivity.start(activity!!)
            }
        }
        tvUserMsg.setOnClickListener {
            if (GlobalStorageManager.getInstance().isLoggedIn) {
                UserMsgEditActivity.start(activity!!)
            }
        }
        ivSetting.setOnClickListener {
            if (GlobalStorageManager.getInstance().isLoggedIn) {
                UserMsgEditActivity.start(activity!!)
            }
        }
        layoutCBSWeb.setOnClickListener {
            ZhugeSDK.getInstance().track(context, "点击桌面完整版_我的")
            // Opens the domain from CbsDomainManager in whatever app handles an ACTION_VIEW of
            // that URI, normally a browser.
            startActivity(Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(CbsDomainManager.getApiDomain())
            })
        }
        // A logged-out tap goes to the login screen with an empty title instead of the order list.
        layoutOrders.setOnClickListener {
            if (GlobalStorageManager.getInstance().isLoggedIn) {
                OrdersListActivity.start(activity!!)
            } else {
                AuthActivity.start2(activity!!, 1, "")
            }
        }
        layoutAbout.setOnClickListener {
            ZhugeSDK.getInstance().track(context, "点击关于我们")
            CbsH5Activity.startWithTitle(activity as MainActivity, CbsDomainManager.getInstance().aboutUsUrl, "关于财报说")
        }
        layoutSupport.setOnClickListener {
            ZhugeSDK.getInstance().track(context,"点击联系我们_我的")
            CbsH5Activity.startWithTitle(activity!!, CbsDomainManager.getInstance().contactUsUrl, "在线客服")
        }
        layoutProtocol.setOnClickListener {
            ZhugeSDK.getInstance().track(context, "点击用户协议")
            // Skips the launch when the fragment is no longer attached, where the other rows would
            // throw instead.
            activity?.let {
                CbsH5Activity.startWithTitle(it, CbsDomainManager.getInstance().agreementUrl, "用户协议")
            }
        }
        layoutSpecification.setOnClickListener { CbsH5Activity.startWithTitle(activity as MainActivity, CbsDomainManager.getInstance().userSpecification, "帮助说明") }
        tvSignOut.setOnClickListener { showSignOutDialog() }
    }

    private fun showLoggedInState() {
        bindLoggedInViews()
        // Turns off header taps, which in the logged-out state lead to login.
        layoutUserInfo.isClickable = false
    }

    /**
     * Redraws the header from the stored user; message 3 calls this directly, so unlike
     * showLoggedInState it does not touch the header's clickability.
     */
    private fun bindLoggedInViews() {
        tvUserName.visibility = View.VISIBLE
        llLevel.visibility = View.VISIBLE
        tvLoginOrRegister.visibility = View.GONE
        tvSignOut.visibility = View.VISIBLE
        blurAvatar.visibility = View.VISIBLE
        ivBGAvatar.visibility = View.VISIBLE
        tvUserMsg.visibility = View.VISIBLE

        val userSession = GlobalStorageManager.getInstance()

        // The same avatar URL is loaded twice: once into the full-width background under the blur
        // view and once into the round avatar.
        ImageLoader.with(CBSApplication.getInstance())
                .loadString(userSession.user.avatar_url)
                .placeholder(R.drawable.min_avatar)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .into(ivBGAvatar)
        ImageLoader.with(CBSApplication.getInstance())
                .loadString(userSession.user.avatar_url)
                .placeholder(R.drawable.min_avatar)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .into(ivUserAvatar)
        tvUserName.text = userSession.user.display_name
        ivUserLevel.setImageResource(ServerDateUtils.getLevelIconRes(userSession.user.level))

        if (userSession.user.isVip) {
            tvLevelExpired.visibility = View.VISIBLE
            tvLevelExpired.text = ColorUtils.formatString(R.string.level_expired, ServerDateUtils.formatServerDay(userSession.user.level_expired_at))

            val expiredTime = ServerDateUtils.parseServerTimeMillis(userSession.user.level_expired_at)
            if (expiredTime != null) {
                // Whole days left, truncated: an expiry 2.5 days away is 216,000,000 ms, and
                // dividing by 86,400,000 gives 2. An expiry already passed gives zero or a
                // negative number, which also passes the 7-day test.
                val expiredDay = (expiredTime - System.currentTimeMillis()) / (1000 * 60 * 60 * 24)
                if (expiredDay <= 7) {
                    tvLevelResidue.text = "剩余$expiredDay 天"
                    tvLevelResidue.visibility = View.VISIBLE
                } else {
                    // INVISIBLE keeps the badge's space so the level row does not reflow between
                    // VIP states.
                    tvLevelResidue.visibility = View.INVISIBLE
                }
            } else {
                tvLevelResidue.visibility = View.INVISIBLE
            }

            // Level indexes 1 to 3 each get their own banner; any other index falls back to the
            // default banner.
            when (getLevelIndex(userSession.user.level)) {
                1 -> ivVip.setImageResource(R.drawable.icon_vip)
                2 -> ivVip.setImageResource(R.drawable.icon_golden)
                3 -> ivVip.setImageResource(R.drawable.icon_plantinum)
                else -> ivVip.setImageResource(R.drawable.icon_new_year)
            }
        } else {
            ivVip.setImageResource(R.drawable.icon_new_year)
            tvLevelExpired.visibility = View.GONE
            tvLevelResidue.visibility = View.INVISIBLE
        }
    }

    /**
     * Besides resetting the views, this clears the stored session, so any event key that reaches
     * here logs the user out locally.
     */
    private fun showLoggedOutState() {
        bindLoggedOutViews()
        layoutUserInfo.isClickable = true

        GlobalStorageManager.getInstance().logout()
    }

    private fun bindLoggedOutViews() {
        // Unlike the logged-in path, this load uses the activity as its context, so it needs the
        // fragment to be attached.
        ImageLoader.with(activity!!)
                .loadInteger(R.drawable.min_avatar)
                .placeholder(R.drawable.min_avatar)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .into(ivUserAvatar)

        ivBGAvatar.visibility = View.GONE
        blurAvatar.visibility = View.GONE
        tvUserName.visibility = View.GONE
        llLevel.visibility = View.GONE
        tvSignOut.visibility = View.GONE
        tvLoginOrRegister.visibility = View.VISIBLE
        tvUserMsg.visibility = View.GONE
        tvOrderCount.visibility = View.GONE
        // Hides the unread badge as well, so notifications from a previous session don't show.
        tvBadge?.visibility = View.GONE

        ivVip.setImageResource(R.drawable.icon_new_year)
    }

    private fun showSignOutDialog() {
        if (activity == null) {
            return
        }
        val builder = AlertDialog.Builder(activity as MainActivity)
        builder.setTitle(R.string.sign_out)
        builder.setMessage(R.string.log_out_msg)
        // Confirming resets the tabs and asks the presenter to log out; the views switch only once
        // a logged-out event or message comes back.
        builder.setPositiveButton(android.R.string.ok) { dialog, _ ->
            dialog.dismiss()
            (activity as MainActivity).resetTabs()
            refreshData()
        }
        builder.setNegativeButton(android.R.string.cancel, DismissListener)
        builder.show()
    }

    override fun init() {
        // The presenter and the order logic both post their results to mHandler, which is how they
        // reach handleMessage.
        presenter = if (context != null) LoginPresenter(context!!, mHandler) else null
        mOrderLogic = OrderLogic(activity!!, mHandler)
    }

    /**
     * A null content hides the badge; any other value shows it with that text.
     */
    fun setBadgeText(content: String?) {
        tvBadge?.let {
            if (content == null) {
                it.visibility = View.GONE
            } else {
                it.visibility = View.VISIBLE
                it.text = content
            }
        }
    }

    private fun refreshData() {
        // Does nothing when the presenter was never created.
        presenter?.logout()
    }

    /**
     * A single stateless listener shared by every dialog, since it only dismisses and holds no
     * reference to the fragment.
     */
    private object DismissListener : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, i: Int) {
            di.dismiss()
        }
    }
}
