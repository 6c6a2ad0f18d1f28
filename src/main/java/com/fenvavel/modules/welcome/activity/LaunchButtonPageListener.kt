/*
 * Toggles a launch view's visibility as a ViewPager changes page; scroll callbacks are ignored.
 */
package com.fenvavel.modules.welcome.activity

import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager

/** Shows the launch button only on the third guide page. */
class LaunchButtonPageListener(private val launchView: TextView) : ViewPager.OnPageChangeListener {
    override fun onPageSelected(position: Int) {
        // Positions are zero-based, so 2 is the third page; leaving it hides the view again.
        launchView.visibility = if (position == 2) View.VISIBLE else View.GONE
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }
}
