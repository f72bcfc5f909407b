/*
 * Pager adapter that serves a fixed list of fragments with tab titles; both lists are read by the
 * same position, so mTitles needs at least as many entries as mFragments.
 */
package com.galronix.app.crm.contractmanagement.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class ContractDetailAdapter(fm: FragmentManager, var mFragments: ArrayList<Fragment>, var mTitles: ArrayList<String>) : FragmentPagerAdapter(fm) {
    override fun getItem(position: Int): Fragment {
        return mFragments.get(position)
    }

    override fun getCount(): Int {
        return mFragments.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return mTitles.get(position)
    }
}
