/*
 * Backs a fragment pager from two parallel lists, where page n is mFragments[n] titled mTitles[n].
 * The page count follows mFragments, so mTitles needs at least as many entries.
 */
package com.galronix.app.crm.task.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class TaskManagerFragAdapter(fm: FragmentManager, var mFragments: ArrayList<Fragment>, var mTitles: List<String>) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int) = mFragments[position]

    override fun getCount() = mFragments.size


    override fun getPageTitle(position: Int): CharSequence {

        return mTitles[position]
    }
}
