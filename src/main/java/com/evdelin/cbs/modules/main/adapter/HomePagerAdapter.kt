/*
 * Supplies the four home pages by position: hot companies, notification topics, portfolio and
 * profile. Any position from 3 upward yields the profile page.
 */
package com.evdelin.cbs.modules.main.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.evdelin.cbs.modules.main.home.HotCompanyFragment
import com.evdelin.cbs.modules.main.home.NotificationTopicsFragment
import com.evdelin.cbs.modules.main.home.ProfileFragment
import com.evdelin.cbs.portfolio.fragment.PortfolioFragment

class HomePagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    /**
     * FragmentPagerAdapter calls this only when no fragment exists yet for the position, so each
     * call builds a new instance.
     */
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> {
                HotCompanyFragment.newInstance()
            }
            1 -> {
                NotificationTopicsFragment.newInstance()
            }
            2 -> {
                PortfolioFragment.newInstance()
            }
            else -> {
                ProfileFragment.newInstance()
            }
        }
    }

    override fun getCount(): Int {
        // Must match the branches of getItem above.
        return 4
    }
}
