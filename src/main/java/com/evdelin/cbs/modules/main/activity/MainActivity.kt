/*
 * Hosts the main screen: a four-page CustomViewPager with swiping off, driven by a bottom
 * MagicIndicator whose tab titles are built in initIndicator. The version checker and notification
 * presenter both get mHandler, and handleMessage either hands version results to AppUpdateChecker
 * or turns the unread count into a badge for the portfolio and profile fragments. Intents switch
 * tabs or open a company page through the "tab" and "company_code" extras and ACTION_VIEW links,
 * both at creation and in onNewIntent. initViewPager must run before initIndicator, since the
 * indicator binds to the pager, and both must exist before any intent is handled.
 */
package com.evdelin.cbs.modules.main.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Message
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.viewpager.widget.ViewPager
import com.evdelin.cbs.R
import com.evdelin.cbs.base.BaseCbsActivity
import com.evdelin.cbs.event.IntObjectPair
import com.evdelin.cbs.notification.NotificationSettingPresenter
import com.evdelin.cbs.portfolio.fragment.PortfolioFragment
import com.evdelin.cbs.version.check.VersionChecker
import com.evdelin.cbs.manager.GlobalStorageManager
import com.evdelin.cbs.modules.auth.activity.AuthActivity
import com.evdelin.cbs.modules.company.activity.CompanyDetailActivity
import com.evdelin.cbs.modules.main.adapter.HomePagerAdapter
import com.evdelin.cbs.modules.main.home.ProfileFragment
import com.evdelin.cbs.util.AppUpdateChecker
import com.evdelin.framework.widget.CustomViewPager
import com.zhuge.analysis.stat.ZhugeParam
import com.zhuge.analysis.stat.ZhugeSDK
import com.evdelin.framework.utils.Logger
import com.evdelin.framework.utils.ColorUtils
import com.evdelin.framework.utils.KeyboardUtils
import com.evdelin.framework.utils.ToastUtils
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import qiu.niorgai.StatusBarCompat

/**
 * 主界面
 */
class MainActivity : BaseCbsActivity(), ViewPager.OnPageChangeListener {
    private lateinit var mCustomViewPager: CustomViewPager
    private lateinit var mBottomNavigationIndicator: MagicIndicator
    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * is always more than backPressIntervalMillis after it.
     */
    private var lastBackPressTime: Long = 0
    private lateinit var mMainFragmentAdapter: HomePagerAdapter
    private lateinit var mNotificationLogic: NotificationSettingPresenter
    private val backPressIntervalMillis = 1500 // 短时间内连按两次返回的间隔

    /**
     * Built in onPreInit; it is nullable, so refreshUserData, handleMessage and onDestroy skip it
     * through safe calls if it was never built.
     */
    private var userLogic: VersionChecker? = null

    /**
     * Update callback given to AppUpdateChecker.checkVersion; neither hook does any work in this
     * activity.
     */
    class ConfirmCallback : AppUpdateChecker.UpdateCallback {
        override fun onUpdateAvailable() {
        }

        override fun onNoUpdate() {
        }
    }

    override fun onPreInit() {
        // Both helpers are given mHandler; handleMessage reads their fields when messages 97, 98
        // and 225 arrive.
        userLogic = VersionChecker(this, mHandler)
        mNotificationLogic = NotificationSettingPresenter(this, mHandler)
    }

    override fun handleMessage(msg: Message?): Boolean {
        when (msg?.what) {
            97 -> {
                // Message 97 passes the version call held by userLogic to AppUpdateChecker; a null
                // userLogic passes null.
                AppUpdateChecker.checkVersion(this, userLogic?.versionCall, true, false, ConfirmCallback())
            }
            98 -> {
                val error = userLogic?.error
                // Message 98 passes the error held by userLogic to AppUpdateChecker.handleError,
                // or null if userLogic was never built.
                AppUpdateChecker.handleError(this, error)
            }
            225 -> {
                //拿其值
                val res = mNotificationLogic.setting
                // With no setting loaded yet, the badges are left untouched.
                if (res == null) {
                    return super.handleMessage(msg)
                }
                var badge: String? = null
                // Badge text: 0 unread gives null (no badge), 5 gives "5", 99 gives "99", and 150
                // gives "99+".
                if (res.total_unread_count != 0) {
                    if (res.total_unread_count <= 99) {
                        badge = res.total_unread_count.toString()
                    } else if (res.total_unread_count > 99) {
                        badge = "99+"
                    }
                }
                // With an offscreen limit of 3 on four pages, every tab fragment stays attached
                // once made, so this loop reaches both the portfolio and profile fragments when
                // they exist.
                val list = this.supportFragmentManager.fragments
                for (fm in list) {
                    if (fm is PortfolioFragment) {
                        fm.setPortfolioName(badge)
                    }
                    if (fm is ProfileFragment) {
                        //改变badge
                        fm.setBadgeText(badge)
                    }
                }
            }
        }
        return super.handleMessage(msg)
    }


    override fun setStatusBarColor() {
        // The status bar is drawn over the content, and the light-status-bar flag is OR-ed in so
        // its icons are drawn dark.
        StatusBarCompat.translucentStatusBar(this, true)
        val window = window
        window?.decorView?.let {
            it.systemUiVisibility = it.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //使输入法不遮挡界面
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN or WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The layout must be set before initViews looks up view_pager and magic_indicator.
        setContentView(R.layout.activity_main)
        // Registered here and unregistered in onDestroy, so oMainEvent receives IntObjectPair
        // events only while this activity exists.
        EventBus.getDefault().register(this)
        // Starts userLogic's version check; it does nothing if onPreInit has not built userLogic.
        refreshUserData()
        initViews()
        val code = intent.getStringExtra("company_code")
        // A "company_code" extra opens that company's detail page on top of this screen.
        code?.let {
            Logger.e("mainactivity oncreate", "code = $code")
            CompanyDetailActivity.startByCode(this, code)
        }
        // The "tab" extra, once the first layout has made the tab fragments
        val tabIndex = intent.getIntExtra("tab", -1)
        if (tabIndex != -1) mCustomViewPager.post {
            mCustomViewPager.setCurrentItem(tabIndex, false)
            // The indicator is told directly, so the tab highlight follows the jump.
            mBottomNavigationIndicator.onPageSelected(tabIndex)
        }

        //zhuge
        val param = ZhugeParam.Builder()
                .appKey("YOUR_ZHUGE_APP_KEY")
                .appChannel("home")
                .build()
        // Exception tracking, SDK setup with param, setZGSeeEnable and one entry event run in that
        // order; setZGSeeEnable is turned off again in onDestroy.
        ZhugeSDK.getInstance().openExceptionTrack() //闪退信息上报
        ZhugeSDK.getInstance().initWithParam(this, param)
        ZhugeSDK.getInstance().setZGSeeEnable(true)
        ZhugeSDK.getInstance().track(application, "进入首页")

        // Deep links are handled after initViews, because the /portfolio link moves the pager.
        intent?.let {
            handleIntent(it)
        }
    }

    override fun onDestroy() {
        // Detaches the version helper and drops the EventBus registration from onCreate before the
        // base teardown.
        userLogic?.detach()
        EventBus.getDefault().unregister(this)
        //关闭可视化
        ZhugeSDK.getInstance().setZGSeeEnable(false);
        super.onDestroy()
    }

    /**
     * 主事件
     *
     * @param eventObj 事件对象
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun oMainEvent(eventObj: IntObjectPair) {
        // Only key 4 is acted on; all other keys are ignored.
        when (eventObj.key) {
            4 -> {
                // 登录过期
                AuthActivity.start2(this, 1, "登录过期")
            }
            else -> {
            }
        }
    }

    private fun refreshUserData() {
        userLogic?.checkVersion()
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                // Fragments on the back stack are popped by the default handling; only on the bare
                // tab screen does back go through the double-press check, and the key is then
                // consumed.
                if (supportFragmentManager.backStackEntryCount > 0) {
                    super.onKeyDown(keyCode, event)
                } else {
                    handleBackPress()
                    return true
                }
            }
            else -> super.onKeyDown(keyCode, event)
        }
    }

    /**
     * Reads the same extras as onCreate, but the tab switch is applied at once because the pager
     * already exists; a tab index of -1 means no change.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            val tabIndex = intent.getIntExtra("tab", -1)
            if (tabIndex != -1) {
                mCustomViewPager.setCurrentItem(tabIndex, false)
                mBottomNavigationIndicator.onPageSelected(tabIndex)
            }
        }

        if (intent!=null){
            val code =intent.getStringExtra("company_code")
            code?.let {
                CompanyDetailActivity.startByCode(this, code)
            }
        }
        if (intent != null) {
            handleIntent(intent)
        }
    }


    override fun onResume() {
        super.onResume()
        val sessionData = GlobalStorageManager.getInstance()
        // Reloaded on every resume while logged in, so the unread badge is refreshed each time
        // this screen returns.
        if (sessionData.isLoggedIn) {
            mNotificationLogic.loadSetting()
        }
    }

    /**
     * The portfolio tab needs a login: when logged out it gives way to the home tab.
     */
    fun refreshTabs() {
        // Only tab 2 is guarded; tabs 0, 1 and 3 are left alone.
        if (!GlobalStorageManager.getInstance().isLoggedIn && mCustomViewPager.currentItem == 2) {
            resetTabs()
        }
    }

    /**
     * Back to the home tab (after sign-out).
     */
    fun resetTabs() {
        // Smooth scrolling is off, and the indicator is updated by hand to match.
        mCustomViewPager.setCurrentItem(0, false)
        mBottomNavigationIndicator.onPageSelected(0)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // onTouchEvent only sees touches that no child view consumed, so tapping blank space while
        // an input field has focus hides the keyboard.
        if (event.action == MotionEvent.ACTION_DOWN) {// 如果是按下事件
            val view = currentFocus
            if (view != null) {
                if (view is EditText || view is AppCompatEditText) { // 如果焦点落在输入框中
                    KeyboardUtils.hideSoftInput(this)
                }
            }
        }
        return super.onTouchEvent(event)
    }

    companion object {

        @JvmStatic
        @JvmOverloads
        fun start(context: Context, tabIndex: Int = -1) {
            val intent = Intent(context, MainActivity::class.java)
            // NEW_TASK lets callers outside an activity context start this screen; the default of
            // -1 leaves the current tab in place.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("tab", tabIndex)
            context.startActivity(intent)
        }
    }

    private fun handleIntent(intent: Intent) {
        // Only ACTION_VIEW links are read. Path /company with a code query opens that company, and
        // path /portfolio moves to tab 2; other paths and a missing code do nothing.
        if (intent.action == Intent.ACTION_VIEW) {
            val uri = intent.data
            if (uri != null) {
                if (uri.path == "/company") {
                    val code = uri.getQueryParameter("code")
                    if (code!=null){
                        CompanyDetailActivity.startByCode(this, code)
                    }
                } else if (uri.path == "/portfolio") {
                    mCustomViewPager.setCurrentItem(2, false)
                    mBottomNavigationIndicator.onPageSelected(2)
                }
            }

        }
    }

    /**
     * 返回到Home屏幕
     */
    private fun navigateToHome() {
        // 使用Intent的方式模拟Home键的操作，跳转到手机的桌面
        val home = Intent()
        // Sends the user to the launcher instead of finishing, so this activity stays in its task.
        home.action = Intent.ACTION_MAIN
        home.addCategory(Intent.CATEGORY_HOME)
        startActivity(home)
    }

    /**
     * 处理返回键事件
     */
    private fun handleBackPress() {
        val currentTime = System.currentTimeMillis()
        // Example: a press at t=10000 shows the toast. Another press at 11200 (1200 ms later,
        // within 1500) goes home. A press at 11600 instead (1600 ms later) shows the toast again
        // and becomes the new start.
        if (currentTime - lastBackPressTime > backPressIntervalMillis) {
            // 第一次返回键按下
            ToastUtils.show(getString(R.string.text_once_again_to_exit))
            lastBackPressTime = currentTime
        } else {
            // 第二次返回键按下，返回到桌面
            navigateToHome()
        }
    }

    /**
     * 初始化指示器
     */
    private fun initIndicator() {
        mBottomNavigationIndicator = findViewById(R.id.magic_indicator)
        mBottomNavigationIndicator.setBackgroundColor(Color.WHITE)
        val commonNavigator = CommonNavigator(this)
        // Adjust mode spreads the four titles evenly across the bar instead of scrolling them.
        commonNavigator.isAdjustMode = true

        commonNavigator.isSmoothScroll = true
        commonNavigator.isSkimOver = false
        commonNavigator.isEnablePivotScroll = false
        commonNavigator.isFollowTouch = true
        val mainIndicatorModels = commonNavigator
        mainIndicatorModels.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                // Four tabs, one per case in getTitleView; an index outside 0..3 would get an
                // empty title.
                return 4
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                // There is no underline indicator; selection is shown only by each title's colour
                // and icon state.
                return null
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = CommonPagerTitleView(context)
                val inflate = LayoutInflater.from(context).inflate(R.layout.indicator_tab, null)
                val iconImage = inflate.findViewById<View>(R.id.iv_icon) as ImageView
                val tabTitle = inflate.findViewById<View>(R.id.tv_title) as TextView
                when (index) {
                    0 -> {
                        iconImage.setImageResource(R.drawable.home_icon_selector)
                        tabTitle.text = ColorUtils.getString(R.string.home_tab_text_1)
                    }
                    1 -> {
                        iconImage.setImageResource(R.drawable.institution_icon_selector)
                        tabTitle.text = ColorUtils.getString(R.string.home_tab_text_2)
                    }
                    2 -> {
                        iconImage.setImageResource(R.drawable.favorite_icon_selector)
                        tabTitle.text = ColorUtils.getString(R.string.home_tab_text_3)
                    }
                    3 -> {
                        iconImage.setImageResource(R.drawable.profile_icon_selector)
                        tabTitle.text = ColorUtils.getString(R.string.home_tab_text_4)
                    }
                    else -> {
                    }
                }
                simplePagerTitleView.setContentView(inflate)
                // Selection flips the icon's selected state, which its selector drawable can
                // switch images on, and the title colour.
                simplePagerTitleView.setOnPagerTitleChangeListener(object : CommonPagerTitleView.OnPagerTitleChangeListener {
                    override fun onDeselected(index: Int, totalCount: Int) {
                        tabTitle.setTextColor(ColorUtils.getColor(R.color.tab_text_normal_color))
                        iconImage.isSelected = false
                    }

                    override fun onSelected(index: Int, totalCount: Int) {
                        tabTitle.setTextColor(ColorUtils.getColor(R.color.tab_text_selected_color))
                        iconImage.isSelected = true
                    }

                    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
                    }

                    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
                    }
                })
                simplePagerTitleView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // Tab 2 needs a login: when logged out, the sign-in screen opens and the
                        // pager stays where it is.
                        if (index == 2) {
                            val userData = GlobalStorageManager.getInstance()
                            if (!userData.isLoggedIn) {
                                AuthActivity.start2(this@MainActivity, 1, "主页-自选tab")
                                return
                            }
                        }
                        mCustomViewPager.setCurrentItem(index, false)
                        // Tabs 2 and 3 host the fragments that show the badge, so the setting is
                        // reloaded on each tap while logged in.
                        if (index == 3 || index == 2) {
                            //检查通知情况
                            val userData = GlobalStorageManager.getInstance()
                            if (userData.isLoggedIn)
                                mNotificationLogic.loadSetting()
                        }
                    }
                })
                return simplePagerTitleView
            }

        }
        mBottomNavigationIndicator.setNavigator(commonNavigator)
        // Binds the indicator to the pager's page changes; this requires mCustomViewPager from
        // initViewPager.
        ViewPagerHelper.bind(mBottomNavigationIndicator, mCustomViewPager)
    }

    /**
     * 初始化界面
     */
    private fun initViews() {
        // The pager comes first, because the indicator's bind and click handlers use
        // mCustomViewPager.
        initViewPager()
        initIndicator()
    }

    /**
     * 初始化ViewPager
     */
    private fun initViewPager() {
        mCustomViewPager = findViewById(R.id.view_pager)
        mMainFragmentAdapter = HomePagerAdapter(supportFragmentManager)
        // Swiping is turned off, so pages change only through the bottom tabs or code.
        mCustomViewPager.setAllowedScrolling(false)
        // A limit of 3 with four pages keeps all of them in memory once created.
        mCustomViewPager.setOffscreenPageLimit(3)
        mCustomViewPager.adapter = mMainFragmentAdapter
        // This activity's own page callbacks are empty.
        mCustomViewPager.setOnPageChangeListener(this)
    }
}
