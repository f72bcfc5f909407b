/*
 * Shows a tabbed pager of task lists, choosing its tab titles and fragments from the FROM extra.
 * When FROM names StaffListActivity it builds two pages keyed by staffId; when it names
 * TaskDispatchActivity it builds three pages keyed by requirementId. initViews fills tabs and
 * list, and then setPagers adds the tabs, sets the pager adapter and links the tab layout to the
 * pager.
 */
package com.galronix.app.crm.taskdispatch.ui

import android.os.Bundle
import android.support.v4.app.Fragment

import com.galronix.app.crm.taskdispatch.Constant
import com.galronix.app.crm.taskdispatch.R
import com.galronix.app.crm.taskdispatch.adapter.TaskDisDetailAdapter
import com.galronix.app.crm.taskdispatch.ui.fragment.TaskFinishFragment
import com.galronix.app.crm.taskdispatch.ui.fragment.TaskWaitExcuteFragment
import com.galronix.app.lib.common.base.BaseActivity
import com.galronix.app.lib.common.base.BasePresenter
import com.galronix.app.lib.common.config.ToolBarOptions
import kotlinx.android.synthetic.main.activity_task_dis_detail.*

class TaskDisDetailActivity : BaseActivity<BasePresenter>() {

    // Assigned only on the TaskDispatchActivity path.
    lateinit var waitExcutingFragment: TaskWaitExcuteFragment
    lateinit var excutingFragment: TaskWaitExcuteFragment
    lateinit var finishFragment: TaskFinishFragment

    // Pages in display order, handed to the adapter together with tabs, so index i of each
    // describes the same page.
    var list: ArrayList<Fragment> = ArrayList<Fragment>()
    var tabs: Array<String> = arrayOf()
    // Index of the tab added as selected in setPagers; it stays 0 here, so the first tab starts
    // selected.
    var currentItem: Int = 0

    var requirementId: String? = null
    var staffId: String? = null
    lateinit var from: String

    override fun getContentViewId(): Int = R.layout.activity_task_dis_detail

    override fun initArguments(savedInstanceState: Bundle?) {
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setToolBar(ToolBarOptions().apply {
            titleId = R.string.task_detail
        })
        // Compared with simple class names; a value that matches neither branch leaves tabs and
        // list empty, giving a pager with no pages.
        from = intent!!.getStringExtra(Constant.FROM)
        if (from == StaffListActivity::class.java.simpleName) {
            tabs = resources.getStringArray(R.array.staffDetailTabs)

            staffId = intent!!.getStringExtra(Constant.STAFFID)
            excutingFragment = TaskWaitExcuteFragment.newInstance(Constant.EXCUTING, staffId!!, from)
            finishFragment = TaskFinishFragment.newInstance(staffId!!, from)

            list.add(excutingFragment)
            list.add(finishFragment)

        } else if (from == TaskDispatchActivity::class.java.simpleName) {
            tabs = resources.getStringArray(R.array.detailTabs)

            requirementId = intent!!.getStringExtra(Constant.REQUIREMENTID)

            waitExcutingFragment = TaskWaitExcuteFragment.newInstance(Constant.WAIT_EXCUTING, requirementId!!, from)
            excutingFragment = TaskWaitExcuteFragment.newInstance(Constant.EXCUTING, requirementId!!, from)
            finishFragment = TaskFinishFragment.newInstance(requirementId!!, from)

            // Pages are added in the order executing, finished, waiting, so the detailTabs titles
            // must follow that same order.
            list.add(excutingFragment)
            list.add(finishFragment)
            list.add(waitExcutingFragment)
        }

        setPagers()

    }

    // 分页显示
    fun setPagers() {
        for (i in tabs.indices) {
            if (i == currentItem) {
                pagerTab.addTab(pagerTab.newTab().setText(tabs[i]), true)
            } else {
                pagerTab.addTab(pagerTab.newTab().setText(tabs[i]))
            }
        }
        // The offscreen limit equals the tab count, so every page is kept once created; for
        // example, 3 on the dispatch path.
        viewpager.offscreenPageLimit = tabs.size
        viewpager.adapter = TaskDisDetailAdapter(supportFragmentManager, list, tabs.asList())
        // Ties tab selection to page swipes in both directions; the tab layout refills its tabs
        // from the adapter's page titles.
        pagerTab.setupWithViewPager(viewpager)
    }
}
