/*
 * Gives a pager the fragments in the order they are held in the list. Page index maps directly to
 * the list index, and the page count is the list size.
 */
package com.evdelin.cbs.modules.company.adapter

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import app.fragment.BaseFragment

import java.util.ArrayList

class TabPagerAdapter(fm: FragmentManager, private val fragments: ArrayList<BaseFragment>) :
    FragmentPagerAdapter(fm) {

    override fun getItem(position: Int) = fragments[position]

    override fun getCount() = fragments.size

}
