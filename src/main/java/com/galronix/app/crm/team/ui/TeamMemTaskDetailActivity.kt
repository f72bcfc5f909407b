/*
 * Shows the task list for one team member on a given record, loaded from the team API whenever the
 * list is refreshed. The companion launch method packs the three extras into the intent. initViews
 * reads those extras back into the activity's fields, sets the toolbar title and configures the
 * refresh layout. It then starts the first refresh and binds the adapter to the shared list.
 * listMemField refills that same list in place and switches the refresh layout's content between
 * an empty-state view and the RecyclerView.
 */
package com.galronix.app.crm.team.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager

import com.galronix.app.crm.R
import com.galronix.app.crm.team.TeamApi
import com.galronix.app.crm.team.adapter.TeamMemTaskAdapter
import com.galronix.app.crm.team.bean.TeamMemTask
import com.galronix.app.lib.common.base.BaseActivity
import com.galronix.app.lib.common.base.BaseObserver
import com.galronix.app.lib.common.base.BasePresenter
import com.galronix.app.lib.common.config.ToolBarOptions
import com.galronix.app.lib.common.retrofit.Exception.RequestException
import com.galronix.app.lib.common.retrofit.RetrofitFactory
import com.galronix.app.lib.common.retrofit.bean.BaseResponse
import com.galronix.app.lib.common.utils.AndroidUtil
import com.galronix.app.lib.common.utils.ToastUtil
import com.galronix.app.lib.ui.recyclerview.DividerItemDecoration
import com.galronix.app.lib.ui.widget.LoadHelperView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_team_mem_task_detail.*

class TeamMemTaskDetailActivity :BaseActivity<BasePresenter>() {
    // rid and opid are the two arguments of the listMemFie request, and opName becomes the toolbar
    // title.
    var rid: String? = null
    var opid: String? = null
    var opName: String? = null
    override fun initViews(savedInstanceState: Bundle?) {

        // The keys must match those written in launch ("rid", "opId", "opName"). A missing extra
        // comes back as null and is passed as-is to the request and the title.
        rid = intent.getStringExtra("rid")
        opid = intent.getStringExtra("opId")
        opName = intent.getStringExtra("opName")
        val toolBarOptions = ToolBarOptions().apply {
            titleString = opName
        }
        setToolBar(toolBarOptions)
        // Created once and reused as the refresh content whenever a load returns an empty list.
        loadHelpView = LoadHelperView(this)
        loadHelpView?.loadEmptyTask()
        mRefreshLayout.setEnableAutoLoadmore(false)//是否启用自动加载更多
        mRefreshLayout.setEnableLoadmore(false)//是否启用上拉加载更多
        mRefreshLayout.setOnRefreshListener(object :OnRefreshListener{
            override fun onRefresh(refreshlayout: RefreshLayout) {
                listMemField()
            }
        })
        // Starting an automatic refresh fires the OnRefreshListener above, so the first load goes
        // through listMemField, the same path as a manual pull.
        mRefreshLayout.autoRefresh()
        mMemTask.layoutManager = LinearLayoutManager(this)
        // The adapter keeps a reference to the same list instance, so later loads mutate it and
        // notify rather than building a new adapter.
        mAdapter = TeamMemTaskAdapter(mMemTask,list,R.layout.item_mem_task_detail)
        mMemTask.addItemDecoration(DividerItemDecoration(AndroidUtil.dp2px(10)))
        mMemTask.adapter = mAdapter
    }
    // Shared with mAdapter; reassigning this field would detach it from what the adapter displays.
    var list:ArrayList<TeamMemTask> = arrayListOf()
    var mAdapter:TeamMemTaskAdapter? = null
    var loadHelpView: LoadHelperView? = null

    // The request runs on a new thread, and results are delivered on the main thread because the
    // callbacks touch views.
    fun listMemField() {
        RetrofitFactory.getInstance()
                .getService(TeamApi::class.java)
                .listMemFie(rid,opid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :BaseObserver<ArrayList<TeamMemTask>>(){
                    override fun onSuccess(t: BaseResponse<ArrayList<TeamMemTask>>?) {
                        // When the response or its result is null, the list and views stay as they
                        // were and only the refresh animation is stopped.
                        t?.result?.also {
                            list.clear()
                            list.addAll(it)
                            // For example, 0 items swaps in the empty-state view, while 3 items
                            // notifies the adapter and restores the RecyclerView as the content.
                            if(list.size == 0){
                                mRefreshLayout.setRefreshContent(loadHelpView)
                            }else{
                                mAdapter?.notifyDataSetChanged()
                                mRefreshLayout.setRefreshContent(mMemTask)
                            }
                        }
                        // Called on both branches and on failure so the refresh indicator never
                        // stays spinning.
                        mRefreshLayout.finishRefresh()
                    }

                    // The previous items stay on screen. A toast appears only when a throwable is
                    // supplied.
                    override fun onFailure(e: Throwable?, isNetWorkError: Boolean) {
                        e?.also {
                            ToastUtil.showShort(RequestException.getMessage(it))
                        }
                        mRefreshLayout.finishRefresh()


                    }
                })


    }
    override fun getContentViewId(): Int {
      return R.layout.activity_team_mem_task_detail
    }

    override fun initArguments(savedInstanceState: Bundle?) {

    }
    companion object {
        fun launch(context: Context, rid: String?, opId:String?, opName:String?) {
            val intent = Intent(context, TeamMemTaskDetailActivity::class.java).apply {
                putExtra("rid", rid)
                putExtra("opId", opId)
                putExtra("opName", opName)
            }
            context.startActivity(intent)
        }
    }
}
