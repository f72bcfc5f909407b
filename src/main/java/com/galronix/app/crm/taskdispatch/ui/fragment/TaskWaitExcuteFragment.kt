/*
 * Shows one page-by-page, pull-to-refresh list of tasks under a header with a task count and an
 * area. The header and list request depend on a status and on which screen opened the fragment.
 * newInstance packs status, origin name and an id into arguments, and onCreate reads them back.
 * onActivityCreated sets the header texts, then showExcutingTask builds the adapter and wires
 * refresh and load-more to one of three list requests. Each request runs on a new thread, returns
 * on the main thread and hands its page to updateList, which shares list, page and isRefreshing
 * with those listeners. For the staff-list origin the header comes from a separate statistic
 * request started in onCreate.
 */
package com.galronix.app.crm.taskdispatch.ui.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.galronix.app.crm.taskdispatch.Constant
import com.galronix.app.crm.taskdispatch.R
import com.galronix.app.crm.taskdispatch.adapter.TaskExcuteAdapter
import com.galronix.app.crm.taskdispatch.api.TaskApi
import com.galronix.app.crm.taskdispatch.bean.ExcuteTaskInfo
import com.galronix.app.crm.taskdispatch.bean.StatisticBean
import com.galronix.app.crm.taskdispatch.bean.Task
import com.galronix.app.crm.taskdispatch.ui.StaffListActivity
import com.galronix.app.crm.taskdispatch.ui.TaskDispatchActivity
import com.galronix.app.lib.common.base.BaseObserver
import com.galronix.app.lib.common.retrofit.RetrofitFactory
import com.galronix.app.lib.common.retrofit.bean.BaseResponse
import com.galronix.app.lib.common.utils.AndroidUtil
import com.galronix.app.crm.MobileUtil
import com.galronix.app.lib.common.utils.UnitUtil
import com.galronix.app.lib.ui.recyclerview.DividerItemDecoration
import com.galronix.app.lib.ui.widget.LoadHelperView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_wait_excute.*

class TaskWaitExcuteFragment : Fragment() {

    // Compared only against Constant.WAIT_EXCUTING and Constant.EXCUTING. Any other value leaves
    // the header texts unchanged, and for the TaskDispatchActivity origin it makes refresh and
    // load-more send no request.
    var status = 0
    var requirementId: String? = null
    var staffId: String? = null
    // Set only in onCreate when arguments are present; reading it before then throws
    // UninitializedPropertyAccessException.
    lateinit var from: String
    // Next page to ask for: refresh resets it to 1 and each successful list response moves it on
    // by one.
    var page = 1
    var pageSize = 20
    // Handed to TaskExcuteAdapter once; updateList changes this same list in place and then
    // notifies the adapter.
    var list = ArrayList<Task>()
    // True makes the next successful response replace the list, false makes it append; refresh
    // sets it true and load-more sets it false.
    var isRefreshing = true
    // Empty-state view, swapped in as the refresh content whenever the list ends up empty.
    lateinit var loadHelperView: LoadHelperView
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_wait_excute, null)
        loadHelperView = LoadHelperView(view.context)
        loadHelperView.loadEmptyTask()

        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onCreateView, so the synthetic header views already exist here.
        if (status == Constant.WAIT_EXCUTING) {
            lvCount.setBackgroundResource(R.mipmap.wait_excute_bg)
            tvNumDes.text = getString(R.string.wait_excute_num)
            tvAreaDes.text = getString(R.string.wait_excute_area)
        } else if (status == Constant.EXCUTING) {
            lvCount.setBackgroundResource(R.mipmap.excute_bg)
            tvNumDes.text = getString(R.string.excute_num)
            tvAreaDes.text = getString(R.string.excute_area)
        }
        showExcutingTask()
    }

    // Example with total 45 and pageSize 20: after the first response the list holds 20, load-more
    // is enabled and page becomes 2. After the second it holds 40 and page becomes 3. After the
    // third it holds 45, which is not below 45, so load-more is turned off.
    fun updateList(mList: ArrayList<Task>, total: Int) {
        if (isRefreshing) {
            list.clear()
        }
        // Advances even when mList is empty.
        page++
        list.addAll(mList)
        if (list.size < total) {
            mRefreshLayout.setEnableLoadmore(true)
        } else {
            mRefreshLayout.setEnableLoadmore(false)
        }

        // Both indicators are finished because the caller may be either a refresh or a load-more.
        mRefreshLayout.finishRefresh(true)
        mRefreshLayout.finishLoadmore(true)

        // An empty result shows the empty-state view in place of the list; a non-empty one puts
        // the RecyclerView back.
        if (list.isEmpty()) {
            loadHelperView.loadEmptyTask()
            mRefreshLayout.setRefreshContent(loadHelperView)
        } else {
            mRefreshLayout.setRefreshContent(recyclerview)

        }
        recyclerview.adapter!!.notifyDataSetChanged()
    }

    fun initRecycleView() {
        // The adapter also receives status and from, so its rows can differ by origin and status.
        val adapter = TaskExcuteAdapter(recyclerview, list, R.layout.item_detail_child, status, from)
        recyclerview.adapter = adapter
        recyclerview.layoutManager = LinearLayoutManager(context)
        recyclerview.addItemDecoration(DividerItemDecoration(AndroidUtil.dp2px(7)))
        // Starts the first load through the refresh callback instead of calling refresh directly.
        mRefreshLayout.autoRefresh()
    }

    fun showExcutingTask() {
        initRecycleView()
        mRefreshLayout.setOnRefreshLoadmoreListener(object : OnRefreshLoadmoreListener {
            // Uses the page value that updateList advanced after the previous response, with the
            // same origin and status dispatch as refresh.
            override fun onLoadmore(refreshlayout: RefreshLayout?) {
                isRefreshing = false
                if (from == StaffListActivity::class.java.getSimpleName()) {
                    listExecutingTaskByOpId(staffId!!, page, pageSize, "")
                } else if (from == TaskDispatchActivity::class.java.getSimpleName()) {
                    if (status == Constant.WAIT_EXCUTING) {
                        listWaitExucteTask(requirementId!!, page, pageSize, "")
                    } else if (status == Constant.EXCUTING) {
                        listExucteTask(requirementId!!, page, pageSize, "")
                    }
                }
            }

            override fun onRefresh(refreshlayout: RefreshLayout?) {
                refresh()
            }
        })
    }

    // Does not repeat the statistic request, so for the staff-list origin the header keeps the
    // figures loaded in onCreate.
    fun refresh() {
        isRefreshing = true
        page = 1
        if (from == StaffListActivity::class.java.getSimpleName()) {
            listExecutingTaskByOpId(staffId!!, page, pageSize, "")
        } else if (from == TaskDispatchActivity::class.java.getSimpleName()) {
            if (status == Constant.WAIT_EXCUTING) {
                listWaitExucteTask(requirementId!!, page, pageSize, "")
            } else if (status == Constant.EXCUTING) {
                listExucteTask(requirementId!!, page, pageSize, "")
            }
        }
    }

    // Fills the header from task_count and total_area, then passes task_list and resultNum, used
    // as the total, to updateList.
    fun listWaitExucteTask(requirementId: String, page: Int, pageSize: Int, searchKey: String) {
        RetrofitFactory.getInstance()
                .getService(TaskApi::class.java)
                .listWaitExucteTask(requirementId, page, pageSize, searchKey)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ExcuteTaskInfo>() {
                    override fun onSuccess(t: BaseResponse<ExcuteTaskInfo>) {
                        tvNum.text = t.result.task_count
                        // In Chinese the area text is shown as sent; otherwise it is converted
                        // from mu to hectares.
                        if (MobileUtil.isChinese()) {
                            tvArea.text = t.result.total_area
                        } else {
                            var total_area = t.result.total_area
                            if (TextUtils.isEmpty(total_area)) {
                                total_area = "0.00"
                            }
                            // An empty value becomes "0.00" first; other non-numeric text makes
                            // toFloat throw NumberFormatException.
                            tvArea.text = UnitUtil.mu2Hectare(total_area.toFloat()).toString()
                        }
                        updateList(t.result.task_list, t.result.resultNum)
                    }

                    // Only stops the indicators; list, page and header stay as they were, so the
                    // next load-more asks for the same page again.
                    override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                        mRefreshLayout.finishRefresh(true)
                        mRefreshLayout.finishLoadmore(true)
                    }
                })
    }

    // Unlike the waiting list, this always converts the area to hectares, whatever the language.
    fun listExucteTask(requirementId: String, page: Int, pageSize: Int, searchKey: String) {
        RetrofitFactory.getInstance()
                .getService(TaskApi::class.java)
                .listExecutingTask(requirementId, page, pageSize, searchKey)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ExcuteTaskInfo>() {
                    override fun onSuccess(t: BaseResponse<ExcuteTaskInfo>) {
                        tvNum.text = t.result.task_count
                        var total_area = t.result.total_area
                        if (TextUtils.isEmpty(total_area)) {
                            total_area = "0.00"
                        }
                        tvArea.text = UnitUtil.mu2Hectare(total_area.toFloat()).toString()
                        updateList(t.result.task_list, t.result.resultNum)
                    }

                    override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                        mRefreshLayout.finishRefresh(true)
                        mRefreshLayout.finishLoadmore(true)
                    }
                })
    }

    // Here the result is the task list itself and the total comes from the response's resultNum;
    // the header is not touched.
    fun listExecutingTaskByOpId(staffId: String, page: Int, pageSize: Int, searchKey: String) {
        RetrofitFactory.getInstance()
                .getService(TaskApi::class.java)
                .listExecutingTaskByOpId(staffId, page, pageSize, searchKey)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ArrayList<Task>>() {
                    override fun onSuccess(t: BaseResponse<ArrayList<Task>>) {
                        updateList(t.result, t.resultNum)
                    }

                    override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                        mRefreshLayout.finishRefresh(true)
                        mRefreshLayout.finishLoadmore(true)
                    }
                })
    }

    // Same area handling as listWaitExucteTask, but it reads task_area and never calls updateList.
    fun getExecutingTaskStatisticByOpId() {
        RetrofitFactory.getInstance()
                .getService(TaskApi::class.java)
                .getExecutingTaskStatisticByOpId(staffId!!)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<StatisticBean>() {
                    override fun onSuccess(t: BaseResponse<StatisticBean>) {
                        tvNum.text = t.result.task_count
                        if (MobileUtil.isChinese()) {
                            tvArea.text = t.result.task_area
                        } else {
                            var task_area = t.result.task_area
                            // An empty area becomes "0.00", as in the list calls above.
                            if (TextUtils.isEmpty(task_area)) {
                                task_area = "0.00"
                            }
                            tvArea.text = UnitUtil.mu2Hectare(task_area.toFloat()).toString()
                        }
                    }

                    // Also finishes the list indicators, although this request is not started by
                    // them.
                    override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                        mRefreshLayout.finishRefresh(true)
                        mRefreshLayout.finishLoadmore(true)
                    }
                })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Arguments are read before super.onCreate. Without arguments, from stays unset and both
        // ids stay null, so later use of from or the !! on an id throws.
        val arguments = arguments
        if (arguments != null) {
            status = arguments.getInt("status")
            from = arguments.getString(Constant.FROM)
            if (from == StaffListActivity::class.java.getSimpleName()) {
                staffId = arguments.getString(Constant.STAFFID)
                // Sent once per fragment creation, from here only.
                getExecutingTaskStatisticByOpId()
            } else if (from == TaskDispatchActivity::class.java.getSimpleName()) {
                requirementId = arguments.getString(Constant.REQUIREMENTID)
            }
        }
        super.onCreate(savedInstanceState)
    }

    companion object {
        // When opened from StaffListActivity, requirementId carries the staff id.
        fun newInstance(status: Int, requirementId: String, from: String): TaskWaitExcuteFragment {
            val fragment = TaskWaitExcuteFragment()
            val bundle = Bundle()
            // If from matches neither name, no id is stored and onCreate leaves both staffId and
            // requirementId null.
            if (from == StaffListActivity::class.java.getSimpleName()) {
                bundle.putString(Constant.STAFFID, requirementId)
            } else if (from == TaskDispatchActivity::class.java.getSimpleName()) {
                bundle.putString(Constant.REQUIREMENTID, requirementId)
            }
            // This literal key must match the getInt("status") in onCreate.
            bundle.putInt("status", status)
            bundle.putString(Constant.FROM, from)
            fragment.arguments = bundle
            return fragment
        }
    }
}
