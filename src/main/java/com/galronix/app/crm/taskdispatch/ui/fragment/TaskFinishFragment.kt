/*
 * Shows a paged, expandable list of completed tasks, either for one staff member or for one
 * requirement, chosen by the caller name stored in `from`. newInstance stores the id under a key
 * that depends on `from`, and onActivityCreated reads it back. showFinishTask then attaches the
 * adapter, triggers an automatic refresh and wires pull-to-refresh and load-more to the matching
 * endpoint. Every successful page goes through updateList, which uses `page`, `list` and
 * `isRefreshing` to replace or append rows and to decide whether more pages can be loaded. The
 * task count and area header comes with each page in the requirement mode, but from a separate
 * one-time statistic call in the staff mode.
 */
package com.galronix.app.crm.taskdispatch.ui.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter

import com.galronix.app.crm.taskdispatch.Constant
import com.galronix.app.crm.taskdispatch.R
import com.galronix.app.crm.taskdispatch.adapter.ExpandAdapter
import com.galronix.app.crm.taskdispatch.api.TaskApi
import com.galronix.app.crm.taskdispatch.bean.FinishTaskInfo
import com.galronix.app.crm.taskdispatch.bean.GroupBean
import com.galronix.app.crm.taskdispatch.bean.StatisticBean
import com.galronix.app.crm.taskdispatch.ui.StaffListActivity
import com.galronix.app.crm.taskdispatch.ui.TaskDispatchActivity
import com.galronix.app.lib.common.base.BaseObserver
import com.galronix.app.lib.common.retrofit.RetrofitFactory
import com.galronix.app.lib.common.retrofit.bean.BaseResponse
import com.galronix.app.crm.MobileUtil
import com.galronix.app.lib.common.utils.UnitUtil
import com.galronix.app.lib.ui.widget.LoadHelperView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_finish.*

class TaskFinishFragment : Fragment() {
    // Compared against the simple class names of StaffListActivity and TaskDispatchActivity; if it
    // matches neither, no id is read and refresh and load-more send no request.
    lateinit var from: String
    // Only one of requirementId and staffId is set, depending on `from`; the request methods read
    // them with !!.
    var requirementId: String? = null
    var staffId: String? = null
    // Next page to request: refresh resets it to 1 and updateList advances it after each
    // successful response.
    var page: Int = 1
    var pageSize = 20
    // Handed to ExpandAdapter; updateList clears and appends to this same instance rather than
    // replacing it.
    var list: ArrayList<GroupBean> = arrayListOf()
    lateinit var adapter: BaseExpandableListAdapter

    lateinit var loadHelperView: LoadHelperView
    // Set to true by refresh and to false by load-more, so updateList knows whether to drop the
    // old rows first.
    var isRefreshing = true //是否是刷新操作

    companion object {
        /**
         * The parameter holds either a staff id or a requirement id; the key it is stored under
         * follows `from`, and an unknown `from` stores no id.
         */
        fun newInstance(requirementId: String, from: String): TaskFinishFragment {
            val fragment = TaskFinishFragment()
            val bundle = Bundle()

            when (from) {
                StaffListActivity::class.java.simpleName -> {
                    bundle.putString(Constant.STAFFID, requirementId)
                }
                TaskDispatchActivity::class.java.simpleName -> {
                    bundle.putString(Constant.REQUIREMENTID, requirementId)
                }
            }
            bundle.putString(Constant.FROM, from)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_finish, null)
        // Starts in the empty-task state and is swapped in as the refresh content whenever the
        // list is empty.
        loadHelperView = LoadHelperView(view.context)
        loadHelperView.loadEmptyTask()

        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val arguments = arguments
        if (arguments != null) {
            from = arguments.getString(Constant.FROM)

            when (from) {
                StaffListActivity::class.java.simpleName -> {
                    staffId = arguments.getString(Constant.STAFFID) //骑工id
                    // In staff mode the header totals are fetched once here, while the requirement
                    // mode fills them from every list response.
                    getCompletedTaskStatisticByOpId()
                }
                TaskDispatchActivity::class.java.simpleName -> {
                    requirementId = arguments.getString(Constant.REQUIREMENTID) //需求id
                }
            }
        }

        // Runs after the ids are read, because the refresh started here needs them.
        showFinishTask()
    }


    // On a refresh the old rows are cleared before the new page is added, and on load-more the
    // page is appended. Load-more stays enabled while fewer rows than `total` are held.
    fun updateList(mList: java.util.ArrayList<GroupBean>, total: Int) {
        if (isRefreshing) {
            list!!.clear()
        }
        // For example, refresh asks for page 1, success makes `page` 2, and the next load-more
        // then asks for page 2.
        page += 1 //成功pageIndex+1
        list.addAll(mList)
        // With total 45 and pageSize 20, the sizes go 20, 40 and then 45, so load-more is switched
        // off after the third page.
        if (list.size < total) {
            mRefreshLayout.setEnableLoadmore(true)
        } else {
            mRefreshLayout.setEnableLoadmore(false)
        }
        // Both indicators are finished because either a refresh or a load-more may have started
        // this request.
        mRefreshLayout.finishRefresh(true)
        mRefreshLayout.finishLoadmore(true)
        if (list.isEmpty()) {
            loadHelperView.loadEmptyTask()
            // Swaps the list view out for the empty-state view, and back again in the else branch
            // once rows arrive.
            mRefreshLayout.setRefreshContent(loadHelperView)
        } else {
            mRefreshLayout.setRefreshContent(expandlv)
        }
        adapter.notifyDataSetChanged()
    }


    fun initRecycleView() {
        adapter = ExpandAdapter(list!!, activity!!, from)
        expandlv.setAdapter(adapter)

        // Fires onRefresh, which loads the first page.
        mRefreshLayout.autoRefresh()

    }

    fun showFinishTask() {
        initRecycleView()
        mRefreshLayout.setOnRefreshLoadmoreListener(object : OnRefreshLoadmoreListener {
            override fun onLoadmore(refreshlayout: RefreshLayout?) {
                // Makes updateList append instead of clear; `page` already points at the next
                // page.
                isRefreshing = false

                when (from) {
                    StaffListActivity::class.java.simpleName -> {
                        listStaffCompleteTask(staffId!!, page, pageSize, "")
                    }
                    TaskDispatchActivity::class.java.simpleName -> {
                        listCompleteTask(requirementId!!, page, pageSize, "")
                    }
                }
            }

            override fun onRefresh(refreshlayout: RefreshLayout?) {

                refresh()
            }

        })

    }

    fun refresh() {
        // Resets paging so the response replaces the whole list.
        isRefreshing = true
        page = 1

        when (from) {
            StaffListActivity::class.java.simpleName -> {
                listStaffCompleteTask(staffId!!, page, pageSize, "")
            }
            TaskDispatchActivity::class.java.simpleName -> {
                listCompleteTask(requirementId!!, page, pageSize, "")
            }
        }
    }


    fun listCompleteTask(requirementId: String, page: Int, pageSize: Int, searchKey: String) {
        val service: TaskApi = RetrofitFactory.getInstance().getService(TaskApi::class.java)
        service.listCompleteTask(requirementId, page, pageSize, searchKey)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<FinishTaskInfo>() {
                    override fun onSuccess(t: BaseResponse<FinishTaskInfo>) {
                        // In requirement mode the header totals come with each list page.
                        tvNum.text = t.result.task_count

                        // Chinese locales show the area string as sent; other locales show it
                        // converted through UnitUtil.mu2Hectare.
                        if (MobileUtil.isChinese()) {
                            tvArea.text = t.result.total_area
                        } else {
                            var total_area = t.result.total_area
                            // An empty string is replaced so that toFloat does not throw.
                            if (TextUtils.isEmpty(total_area)) {
                                total_area = "0.00"
                            }
                            tvArea.text = UnitUtil.mu2Hectare(total_area.toFloat()).toString()
                        }
                        // The rows come from date_list, while resultNum gives the total used to
                        // decide whether load-more stays enabled.
                        updateList(t.result.date_list, t.resultNum)
                    }

                    override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                        // Only stops the indicators; `page` is not advanced, so the next load-more
                        // asks for the same page again.
                        mRefreshLayout.finishRefresh(true)
                        mRefreshLayout.finishLoadmore(true)

                    }
                })
    }

    /**
     * 返回已完成任务数量、面积总计
     */
    fun getCompletedTaskStatisticByOpId() {
        val service: TaskApi = RetrofitFactory.getInstance().getService(TaskApi::class.java)
        service.getCompletedTaskStatisticByOpId(staffId!!)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<StatisticBean>() {
                    override fun onSuccess(t: BaseResponse<StatisticBean>) {
                        // The same locale-dependent area display as in listCompleteTask, but using
                        // task_area from the statistic response.
                        tvNum.text = t.result.task_count

                        if (MobileUtil.isChinese()) {
                            tvArea.text = t.result.task_area
                        } else {
                            var task_area = t.result.task_area
                            if (TextUtils.isEmpty(task_area)) {
                                task_area = "0.00"
                            }
                            tvArea.text = UnitUtil.mu2Hectare(task_area.toFloat()).toString()
                        }

                    }

                    override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                        // This call only fills the header, but any active refresh or load-more
                        // indicator is stopped as well.
                        mRefreshLayout.finishRefresh(true)
                        mRefreshLayout.finishLoadmore(true)

                    }
                })
    }

    //获取某个骑工的已完成任务

    fun listStaffCompleteTask(staffId: String, page: Int, pageSize: Int, searchKey: String) {
        val service: TaskApi = RetrofitFactory.getInstance().getService(TaskApi::class.java)
        service.listCompletedTaskByOpId(staffId, page, pageSize, searchKey)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<java.util.ArrayList<GroupBean>>() {
                    override fun onSuccess(t: BaseResponse<java.util.ArrayList<GroupBean>>) {
                        // In staff mode the response result is the group list itself, with
                        // resultNum as the total.
                        updateList(t.result, t.resultNum)


                    }

                    override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                        mRefreshLayout.finishRefresh(true)
                        mRefreshLayout.finishLoadmore(true)

                    }
                })
    }


}
