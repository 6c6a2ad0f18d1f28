/*
 * Runs the app's entry screen: onCreate sets a full-screen window, does startup work, and reads a
 * stored flag to choose the path. On the first run it shows a ViewPager guide whose launch view
 * opens MainActivity. On later runs it sets no layout and, each time it resumes, starts a
 * 1.5-second timer that opens MainActivity. onPause cancels that timer, and startCountdown always
 * replaces any earlier one.
 */
package com.fenvavel.modules.welcome.activity

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.StrictMode
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.evdelin.cbs.R
import com.evdelin.cbs.base.BaseCbsActivity
import com.evdelin.cbs.manager.LynchTagsManager
import com.evdelin.cbs.modules.main.activity.MainActivity
import com.evdelin.cbs.ui.banner.BannerPagerAdapter
import com.evdelin.cbs.util.DefaultPrefs
import com.evdelin.cbs.util.FlutterPrefs
import com.evdelin.cbs.util.addRangeBorders
import com.evdelin.cbs.widget.WelcomeGuidePoints
import com.evdelin.cbs.widget.loading.LoadingViews
import com.evdelin.framework.widget.LoadingView
import com.evdelin.framework.utils.DensityUtils.dp2px


class WelcomeActivity : BaseCbsActivity() {

    /**
     * Holds the stored "is_first" value, which is true once the guide has been shown.
     */
    private var hasSeenGuide = false
    private val preferenceKey = "is_first"
    private var countDownTimer: CountDownTimer? = null

    private fun setupGuide() {
        val viewPager = findViewById<ViewPager>(R.id.view_pager)
        viewPager.adapter = BannerPagerAdapter()

        findViewById<WelcomeGuidePoints>(R.id.guide_points).bindViewPager(viewPager)

        val loadingView = findViewById<LoadingView>(R.id.pb_flutter)
        LoadingViews.setupLoadingView(this, loadingView)

        val launchView = findViewById<TextView>(R.id.tv_launch)
        launchView.setOnClickListener {
            loadingView.retry()
            MainActivity.start(this)
            finish()
        }
        // Hidden until LaunchButtonPageListener reports the third page.
        launchView.visibility = View.GONE
        launchView.addRangeBorders(
            radius = dp2px(40),
            strokeWidth = dp2px(1),
            strokeColor = resources.getColor(R.color.default_blue3)
        )
        viewPager.addOnPageChangeListener(LaunchButtonPageListener(launchView))
    }

    private fun startCountdown() {
        cancelCountdown()
        // The timer runs 1500 ms in total with a tick interval of 1000 ms; onTick does nothing, so
        // only onFinish matters.
        countDownTimer = object : CountDownTimer(1500, 1000) {
            override fun onFinish() {
                MainActivity.start(this@WelcomeActivity)
                finish()
            }

            override fun onTick(millisUntilFinished: Long) {

            }
        }.also { it.start() }
    }

    private fun cancelCountdown() {
        countDownTimer?.run {
            cancel()
            countDownTimer = null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // requestWindowFeature must run before any content view is set, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        window.setBackgroundDrawable(null)

        super.onCreate(savedInstanceState)

        // Relaunched from the launcher while the task already exists: just close
        if (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0) {
            finish()
            return
        }

        LynchTagsManager.instance.refresh()

        // Lifts all StrictMode thread-policy checks for the calling thread for the rest of the
        // process.
        StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.Builder().permitAll().build())

        FlutterPrefs.saveString("flutter.X-Client-Type", "android")
        FlutterPrefs.saveString("flutter.X-Client-Version", "2.6.5")

        hasSeenGuide = DefaultPrefs.getBoolean(preferenceKey)
        if (!hasSeenGuide) {
            setContentView(R.layout.activity_welcome)
            // The flag is stored as soon as the guide appears, so the next launch takes the timer
            // path even if this one never reaches the launch button.
            DefaultPrefs.putBoolean(preferenceKey, true)
            setupGuide()
        }
    }

    override fun onResume() {
        super.onResume()
        if (hasSeenGuide) {
            startCountdown()
        }
    }

    override fun onPause() {
        // Leaving the screen stops the timer, and the next onResume restarts the full 1500 ms.
        cancelCountdown()
        super.onPause()
    }

    override fun hasTitleBar() = false

    companion object {
    }
}
