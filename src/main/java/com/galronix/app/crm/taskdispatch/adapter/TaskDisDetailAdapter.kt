/*
 * Feeds a ViewPager a fixed list of fragments with matching titles by position; mTitles needs at
 * least as many entries as mFragments, because getPageTitle indexes it directly.
 */
package com.galronix.app.crm.taskdispatch.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class TaskDisDetailAdapter(fm: FragmentManager, var mFragments: ArrayList<Fragment>, var mTitles: List<String>) :
    FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        return mFragments[position]
    }

    override fun getCount(): Int {
        return mFragments.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return mTitles[position]
    }

}
