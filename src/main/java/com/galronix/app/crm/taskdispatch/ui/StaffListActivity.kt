/*
 * Shows the team's members in a pull-to-refresh list with a letter side bar, and opens a task
 * detail screen for the tapped member. initViews links the RecyclerView to an adapter that holds
 * the same staffList instance, then calls autoRefresh, whose onRefresh callback runs
 * getTeamMembers. A successful response is copied into staffBeans as raw records and into
 * staffList as name/id rows. Those rows are reordered through SortUtils and the adapter is
 * notified. Load-more is switched off and its callback does nothing.
 */
package com.galronix.app.crm.taskdispatch.ui

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.AdapterView

import com.galronix.app.crm.taskdispatch.Constant
import com.galronix.app.crm.taskdispatch.R
import com.galronix.app.crm.taskdispatch.adapter.StaffListAdapter
import com.galronix.app.crm.taskdispatch.api.TaskApi
import com.galronix.app.crm.taskdispatch.bean.StaffBean
import com.galronix.app.lib.common.base.BaseActivity
import com.galronix.app.lib.common.base.BaseObserver
import com.galronix.app.lib.common.base.BasePresenter
import com.galronix.app.lib.common.config.ToolBarOptions
import com.galronix.app.lib.common.retrofit.RetrofitFactory
import com.galronix.app.lib.common.retrofit.bean.BaseResponse
import com.galronix.app.lib.ui.sortview.SideBar
import com.galronix.app.lib.ui.sortview.SortModel
import com.galronix.app.lib.ui.sortview.SortUtils
import com.galronix.app.lib.ui.widget.LoadHelperView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_staff_list.*

class StaffListActivity : BaseActivity<BasePresenter>(), OnRefreshListener, OnLoadmoreListener {
    override fun initArguments(savedInstanceState: Bundle?) {

    }

    override fun getContentViewId(): Int = R.layout.activity_staff_list

    // Built in initViews around staffList itself, so a reload must change that list in place
    // rather than assign a new one.
    lateinit var staffListAdapter: StaffListAdapter

    // Rows shown by the adapter; its indices are the positions the click listener receives.
    var staffList: ArrayList<SortModel> = ArrayList()
    // Raw records from the last successful load, searched by getStaffId.
    var staffBeans: ArrayList<StaffBean> = ArrayList()

    lateinit var loadHelperView: LoadHelperView
    override fun initViews(savedInstanceState: Bundle?) {
        setToolBar(ToolBarOptions().apply {
            titleId = R.string.staff_list
        })

        recyclerview.layoutManager = LinearLayoutManager(instance)
        recyclerview.setHasFixedSize(true)
        staffListAdapter = StaffListAdapter(instance, staffList)
        recyclerview.adapter = staffListAdapter

        // The position indexes staffList directly, so the row order after sorting is the order the
        // adapter shows. The staff id is sent as a string, and FROM carries this class's simple
        // name, which TaskDisDetailActivity compares to pick its staff tabs.
        staffListAdapter.setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

                var intent = Intent(this@StaffListActivity, TaskDisDetailActivity::class.java)
                intent.putExtra(Constant.STAFFID, staffList[position].staffId.toString())
                intent.putExtra(Constant.FROM, StaffListActivity::class.java.simpleName)
                startActivity(intent)
            }
        })


        //初始化加载布局
        loadHelperView = LoadHelperView(instance)
        loadHelperView.loadEmptyCustomer()


        // Only pull-to-refresh is enabled; autoRefresh starts the first load through onRefresh
        // instead of calling getTeamMembers directly.
        smartRefreshLayout.setOnRefreshListener(this)
        smartRefreshLayout.isEnableRefresh = true
        smartRefreshLayout.isEnableLoadmore = false
        smartRefreshLayout.autoRefresh()

        // Letters come from a string-array resource, and each touched letter string is handed to
        // the adapter's setSections.
        sidebar.textView = indector
        sidebar.letters = resources.getStringArray(R.array.letters)
        sidebar.onTouchingLetterChangedListener = SideBar.OnTouchingLetterChangedListener { str ->
            staffListAdapter.setSections(str)
        }

    }

    // Linear scan comparing user_name with equals, so with duplicate names the first match wins.
    // It returns 0 when no name matches or staffBeans is empty.
    fun getStaffId(name: String): Int {
        for (staff: StaffBean in staffBeans) {
            if (staff.user_name.equals(name)) return staff.user_id
        }
        return 0
    }

    /**
     * 请求团队成员
     */
    fun getTeamMembers() {

        // The request runs on a new thread and the observer runs on the main thread, so both lists
        // are changed and the adapter is notified on the UI thread.
        RetrofitFactory.getInstance().getService(TaskApi::class.java).getTeamMembers()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ArrayList<StaffBean>>() {
                    override fun onSuccess(t: BaseResponse<ArrayList<StaffBean>>) {
                        //更新列表数据
                        if (t.result != null) {
                            staffList.clear()
                            staffBeans.clear()
                            staffBeans.addAll(t.result)
                            // Each StaffBean becomes one SortModel holding its name and id; for
                            // example, three beans give three unsorted rows before sorting.
                            for (i in 0 until t.result.size) {
                                staffList.add(SortModel().apply {
                                    name = t.result[i].user_name
                                    staffId = t.result[i].user_id
                                })
                            }
                            // The sorted result is copied back into staffList item by item, so the
                            // adapter keeps reading the same list reference.
                            var staffTmplist = SortUtils.fillDataAddOlder(staffList) as List<SortModel>
                            staffList.clear()
                            for (item: SortModel in staffTmplist) {
                                staffList.add(item)
                            }

                            staffListAdapter.notifyDataSetChanged()
                        }
                    }

                    // A failed request leaves both lists unchanged.
                    override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                    }
                })

        // Called once the subscription is set up, separately from the success and failure
        // callbacks.
        smartRefreshLayout.finishLoadmore()
        smartRefreshLayout.finishRefresh()
    }

    override fun onLoadmore(refreshlayout: RefreshLayout?) {}

    // Each refresh, including the one started by autoRefresh, reloads the whole member list.
    override fun onRefresh(refreshlayout: RefreshLayout) {
        getTeamMembers()
    }

}
