/*
 * Pages a fixed list of fragments and, as each one is handed out, tells it which task list to show
 * through a TYPE argument.
 */
package com.galronix.app.crm.taskdispatch.adapter

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.galronix.app.crm.taskdispatch.Constant

class TaskDispatchAdapter(fm: FragmentManager, var mFragments: ArrayList<Fragment>, var mTitles: List<String>) :
    FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        var bundle = Bundle()
        // Page 0 gets WAIT_EXCUTING and page 1 gets EXCUTING; any later page gets an empty bundle
        // that replaces its arguments.
        if (position == 0) {
            bundle.putInt(Constant.TYPE, Constant.WAIT_EXCUTING)
        } else if (position == 1) {
            bundle.putInt(Constant.TYPE, Constant.EXCUTING)
        }
        var fragment = mFragments[position]
        fragment.arguments = bundle
        return fragment
    }

    override fun getCount(): Int {
        return mFragments.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return mTitles[position]
    }

}
