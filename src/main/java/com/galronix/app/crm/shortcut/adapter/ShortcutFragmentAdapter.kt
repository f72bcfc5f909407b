/*
 * Serves a fixed list of fragments and their tab titles to a pager through FragmentPagerAdapter.
 * The page count comes only from the fragment list. titles must have at least as many entries, or
 * getPageTitle throws IndexOutOfBoundsException.
 */
package com.galronix.app.crm.shortcut.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class ShortcutFragmentAdapter(fm: FragmentManager, fragments: ArrayList<Fragment>, titles: List<String>) : FragmentPagerAdapter(fm) {
    var mFragments = ArrayList<Fragment>()
    var mTitles: List<String> = emptyList()

    init {
        mFragments = fragments
        mTitles = titles
    }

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
