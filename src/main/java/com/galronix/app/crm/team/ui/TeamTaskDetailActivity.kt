/*
 * Shows a task's detail screen: a header with completion progress and remaining time, above a
 * tabbed pager with two fragments for the same rid. initViews reads rid first, binds the header
 * views, starts the statistics request and then builds the tabs. getRForFie only writes into the
 * three header view fields, which is why those are looked up before the request starts. The
 * fragments receive rid through their factory methods.
 */
package com.galronix.app.crm.team.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.widget.ProgressBar
import android.widget.TextView

import com.galronix.app.crm.R
import com.galronix.app.crm.task.adapter.TaskManagerFragAdapter
import com.galronix.app.crm.team.TeamApi
import com.galronix.app.crm.team.bean.PlotStatistics
import com.galronix.app.lib.common.base.BaseActivity
import com.galronix.app.lib.common.base.BaseObserver
import com.galronix.app.lib.common.base.BasePresenter
import com.galronix.app.lib.common.retrofit.RetrofitFactory
import com.galronix.app.lib.common.retrofit.bean.BaseResponse
import com.galronix.app.lib.common.utils.DateUtils
import com.galronix.app.util.extensions.setOnNoDoubleClickListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_team_task_detail1.*

class TeamTaskDetailActivity : BaseActivity<BasePresenter>() {

    override fun initViews(savedInstanceState: Bundle?) {
        // Must be read before getRForFie and setPagers, because both pass rid on.
        rid = intent.getStringExtra("rid")
        mTitle.text = getString(R.string.task_detail)
        // Stored in nullable fields so the asynchronous callback can update them through safe
        // calls.
        mTotalProgress = findViewById<TextView>(R.id.mTotalProgress)
        mRemainTime = findViewById<TextView>(R.id.mRemainTime)
        mProgress = findViewById<ProgressBar>(R.id.mProgress)
        mBack.setOnNoDoubleClickListener {
            finish()
        }
        getRForFie()
        setPagers()
    }
    var rid:String? = null
    // Index of the tab added as selected; 0 selects the first title.
    var currentItem = 0
    var list = arrayListOf<Fragment>()
    /**
     * 设置tab
     */
    fun setPagers(){
        val tabs = resources.getStringArray(R.array.team_detail_tabs)
        for (i in tabs.indices) {
            if (i == currentItem) {
                pagerTab.addTab(pagerTab.newTab().setText(tabs[i]), true)
            } else {
                pagerTab.addTab(pagerTab.newTab().setText(tabs[i]))
            }
        }
        // Two fragments are created no matter how many titles the string array holds, and both
        // lists go to the adapter.
        list.add(PlotFragment.newInstance(rid))
        list.add(TeamMemFragment.newInstance(rid))
        // Setting the limit to the tab count keeps every page alive, so switching tabs does not
        // recreate the fragments.
        viewpager.offscreenPageLimit = tabs.size
        val tabList = tabs.asList()
        viewpager.adapter = TaskManagerFragAdapter(supportFragmentManager, list, tabList)
        // The adapter is set before linking, so the TabLayout can read the pager's pages.
        pagerTab.setupWithViewPager(viewpager)
    }


    fun getRForFie(){
        RetrofitFactory.getInstance()
                .getService(TeamApi::class.java)
                .getRForFie(rid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :BaseObserver<PlotStatistics>(){
                    override fun onSuccess(t: BaseResponse<PlotStatistics>?) {
                        t?.result?.also {
                            // Completed count over completed plus in-progress; for example compl 3
                            // and exec 1 show "3/4".
                            mTotalProgress?.text  = "${it.compl}/${it.compl+it.exec}"
                            mRemainTime?.text  = DateUtils.getRemainTimeStr(it.sec)
                            // A zero total would divide by zero, so the bar is set to 0
                            // explicitly.
                            if(it.compl+it.exec == 0){
                                mProgress?.progress = 0
                            }else {
                                // For example, 3 / (3 + 1) = 0.75, which gives progress 75.
                                mProgress?.progress = ((it.compl.toFloat() / (it.compl + it.exec)) * 100).toInt()
                            }
                        }

                    }
                    // Errors are ignored: the header keeps whatever the layout shows by default,
                    // and no message is shown.
                    override fun onFailure(e: Throwable?, isNetWorkError: Boolean) {

                    }
                })

    }
    var mTotalProgress: TextView? = null
    var mRemainTime: TextView? = null
    var mProgress: ProgressBar? = null

    override fun getContentViewId(): Int {
        return R.layout.activity_team_task_detail1
    }

    override fun initArguments(savedInstanceState: Bundle?) {
    }
    companion object {
        /**
         * Only rid is passed, under the key "rid" that initViews reads.
         */
        fun launch(context: Context, rid: String?) {
            val intent = Intent(context, TeamTaskDetailActivity::class.java).apply {
                putExtra("rid", rid)
            }
            context.startActivity(intent)
        }
    }
}
