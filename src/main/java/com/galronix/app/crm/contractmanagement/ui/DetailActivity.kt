/*
 * Hosts the contract detail screen as two tabs, contract info and demand tasks, paged by a
 * ViewPager with a TabPageIndicator above it. initViews sets the toolbar title, fills the parallel
 * titles and fragments lists, and wires up the adapter and indicator. The shared ToolBarOptions
 * then drives the toolbar's right-hand text as tabs change.
 */
package com.galronix.app.crm.contractmanagement.ui

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.widget.TextView
import com.galronix.app.crm.contractmanagement.R
import com.galronix.app.crm.contractmanagement.adapter.ContractDetailAdapter
import com.galronix.app.crm.contractmanagement.ui.fragment.ContractInfoFragment
import com.galronix.app.crm.contractmanagement.ui.fragment.DemandTaskFragment
import com.galronix.app.lib.common.base.BaseActivity
import com.galronix.app.lib.common.base.BasePresenter
import com.galronix.app.lib.common.config.ToolBarOptions
import com.viewpagerindicator.TabPageIndicator
import kotlinx.android.synthetic.main.activity_detail.*

class DetailActivity : BaseActivity<BasePresenter>() {
    // Tab labels, where index i labels the fragment at index i of list, so both lists must be
    // filled in the same order.
    var titles = ArrayList<String>()
    var contractInfoFragemtn = ContractInfoFragment()
    var demandTaskFragment = DemandTaskFragment()
    var list = ArrayList<Fragment>()
    // Kept as a field because onPageSelected rewrites rightId on the same instance that setToolBar
    // and addRightTxt receive.
    val options = ToolBarOptions()

    override fun getContentViewId(): Int = R.layout.activity_detail

    override fun initArguments(savedInstanceState: Bundle?) {

    }

    override fun initViews(savedInstanceState: Bundle?) {
        options.titleId = R.string.contract_money
        setToolBar(options)
        titles.add(getString(R.string.contract_info))
        titles.add(getString(R.string.demand_task))
        list.add(contractInfoFragemtn)
        list.add(demandTaskFragment)
        viewPager.adapter = ContractDetailAdapter(supportFragmentManager, list, titles)
        tabPageIndicator.setViewPager(viewPager)
        // Nothing in initViews adds the right text, so it first appears only when a page is
        // selected.
        tabPageIndicator.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {
            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
            }

            // Switches the toolbar's right action text to match the selected tab
            override fun onPageSelected(position: Int) {
                // Positions other than 0 and 1 keep the previous rightId.
                when (position) {
                    0 -> {
                        options.rightId= R.string.contract_finish
                    }
                    1 -> {
                        options.rightId= R.string.add_demand
                    }
                }
                // The first switch adds the right text; later ones change the text already added.
                if (options.rightViewId == 0) addRightTxt(options)
                else findViewById<TextView>(options.rightViewId).setText(options.rightId)
            }

        })

    }
}
