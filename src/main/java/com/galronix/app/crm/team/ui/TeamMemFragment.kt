/*
 * Shows the members of one team requirement, loaded from TeamApi.listMem through Retrofit and
 * RxJava. newInstance stores rid as an argument; onActivityCreated reads it and then calls
 * initView, which sets up a refresh-only layout whose auto refresh triggers listMem and a
 * RecyclerView bound to the shared list. Each successful load replaces the list in place, and
 * tapping a member opens TeamMemTaskDetailActivity with rid and the member's op_id and op_name.
 */
package com.galronix.app.crm.team.ui

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.galronix.app.crm.R
import com.galronix.app.crm.team.TeamApi
import com.galronix.app.crm.team.adapter.TeamMemAdapter
import com.galronix.app.crm.team.bean.TeamMemInfo
import com.galronix.app.lib.common.base.BaseObserver
import com.galronix.app.lib.common.retrofit.RetrofitFactory
import com.galronix.app.lib.common.retrofit.bean.BaseResponse
import com.galronix.app.lib.common.utils.AndroidUtil
import com.galronix.app.lib.ui.recyclerview.BaseRecyclerAdapter
import com.galronix.app.lib.ui.recyclerview.DividerItemDecoration
import com.galronix.app.lib.ui.widget.LoadHelperView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TeamMemFragment : Fragment() {
    /**
     * May be null; it is passed as is to listMem and to the detail activity.
     */
    var rid: String? = null
    var loadHelperView: LoadHelperView? = null
    var mAdapter: TeamMemAdapter? = null
    /**
     * Owned by mAdapter and replaced in place by listMem, so the adapter keeps the same list
     * instance.
     */
    var list = ArrayList<TeamMemInfo>()

    companion object {
        fun newInstance(rid: String?): TeamMemFragment {
            return TeamMemFragment().apply {
                this.arguments = Bundle().apply {
                    putString("rid", rid)
                }
            }
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_team_mem, null)
        loadHelperView = LoadHelperView(view.context)
        loadHelperView?.loadEmptyShortcut()
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Read before initView, since the autoRefresh there leads to listMem, which sends rid.
        rid = arguments?.getString("rid")
        // Runs here rather than in onCreateView because initView needs the fragment view, which is
        // set once onCreateView has returned.
        initView()
    }

    fun initView() {
        val refreshLayout =
            view!!.findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout)
        // Load-more is off because each listMem call replaces the whole list and no paging is
        // done.
        refreshLayout.setEnableAutoLoadmore(false)
        refreshLayout.setEnableLoadmore(false)
        refreshLayout.setOnRefreshListener {
            listMem()
        }
        // Triggers the refresh listener, so the first load also goes through listMem.
        refreshLayout.autoRefresh()

        view!!.findViewById<RecyclerView>(R.id.mTeamMem).apply {
            layoutManager = LinearLayoutManager(activity)
            mAdapter = TeamMemAdapter(this, list, R.layout.item_team_mem)
            mAdapter?.addOnItemClickListener(
                BaseRecyclerAdapter.OnItemClickListener<TeamMemInfo> { _, info, _ ->
                    TeamMemTaskDetailActivity.launch(activity!!, rid, info.op_id, info.op_name)
                })
            addItemDecoration(DividerItemDecoration(AndroidUtil.dp2px(10).toFloat()))
            adapter = mAdapter
        }
    }

    fun listMem() {
        // The request runs on a new thread and results come back on the main thread, where list
        // and mAdapter are touched.
        RetrofitFactory.getInstance().getService(TeamApi::class.java).listMem(rid)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<ArrayList<TeamMemInfo>>() {
                override fun onSuccess(t: BaseResponse<ArrayList<TeamMemInfo>>?) {
                    // A null response or result leaves the current list as it is, but the refresh
                    // below still finishes.
                    t?.result?.run {
                        list.clear()
                        list.addAll(this)
                        mAdapter?.notifyDataSetChanged()
                    }
                    view!!.findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).finishRefresh()
                }

                // On failure the list is kept unchanged; only the refresh indicator is stopped.
                override fun onFailure(e: Throwable?, isNetWorkError: Boolean) {
                    view!!.findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).finishRefresh()
                }

            })

    }

}
