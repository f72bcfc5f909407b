/*
 * Hosts a two-page tabbed pager of requirement lists, with a toolbar whose right icon opens
 * StaffListActivity. initViews sets up the toolbar and puts the two fragments into list before
 * calling setPagers, which builds one tab per entry of R.array.tabs and gives the fragments and
 * titles to TaskDispatchAdapter. When a dispatch succeeds, a fragment calls notifyDispatchSuccess
 * so that the second page reloads too.
 */
package com.galronix.app.crm.taskdispatch.ui

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.widget.ImageView

import com.galronix.app.crm.taskdispatch.R
import com.galronix.app.crm.taskdispatch.adapter.TaskDispatchAdapter
import com.galronix.app.crm.taskdispatch.ui.fragment.RequirementFragment
import com.galronix.app.lib.common.base.BaseActivity
import com.galronix.app.lib.common.base.BasePresenter
import com.galronix.app.lib.common.config.ToolBarOptions
import kotlinx.android.synthetic.main.activity_task_dispatch.*

class TaskDispatchActivity : BaseActivity<BasePresenter>() {
    // Index of the tab that is added as selected. At 0, the first tab starts selected.
    var currentItem = 0
    var waitExcutingFragment = RequirementFragment.newInstance()
    var excutingFragment = RequirementFragment.newInstance()
    // Pages in pager order. This list must be filled before setPagers builds the adapter from it.
    var list = ArrayList<Fragment>()

    override fun getContentViewId() = R.layout.activity_task_dispatch

    override fun initArguments(savedInstanceState: Bundle?) {
    }

    override fun initViews(savedInstanceState: Bundle?) {
        val options = ToolBarOptions().apply {
            titleId = R.string.group_dispatch
            rightImgResId = R.mipmap.staff
        }
        setToolBar(options)

        list.add(waitExcutingFragment)
        list.add(excutingFragment)
        setPagers()
        findViewById<ImageView>(options.rightViewId).setOnClickListener {
            val intent = Intent(this, StaffListActivity::class.java)
            startActivity(intent)
        }
    }

    // Reloads only the second page (excutingFragment). The fragment that made the dispatch
    // refreshes itself separately.
    fun notifyDispatchSuccess() {
        with(excutingFragment) {
            refresh()
        }
    }

    fun setPagers() {
        val tabs = resources.getStringArray(R.array.tabs)
        val len = tabs.size
        // Only the tab whose index matches currentItem is added with the selected flag set.
        for (i in 0 until len) {
            if (i == currentItem) {
                pagerTab.addTab(pagerTab.newTab().setText(tabs[i]), true)
            } else {
                pagerTab.addTab(pagerTab.newTab().setText(tabs[i]))
            }
        }

        // The limit equals the tab count, so every page stays created while the user swipes
        // between them.
        viewpager.offscreenPageLimit = tabs.size
        val adapter = TaskDispatchAdapter(
            supportFragmentManager, list,
            tabs.asList()
        )
        viewpager.adapter = adapter
        pagerTab.setupWithViewPager(viewpager)
    }
}
