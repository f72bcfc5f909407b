/*
 * Shows a contract's demand tasks in a paged, pull-to-refresh list, and lets the user view a task
 * group's members or delete a task. Once the view is laid out, contractId is read from the
 * arguments, the list and refresh listeners are wired up, and the presenter fetches page 1. The
 * presenter calls back into updateDemandList, which merges the results into the shared list,
 * advances page and swaps between the list and an empty-state view. isRefreshing decides whether a
 * result replaces the list or is appended to it, so refresh and load-more set it before asking for
 * data.
 */
package com.galronix.app.crm.contractmanagement.ui.fragment

import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.galronix.app.crm.contractmanagement.R
import com.galronix.app.crm.contractmanagement.RequireItemListener
import com.galronix.app.crm.contractmanagement.adapter.DemandTaskAdapter
import com.galronix.app.crm.contractmanagement.api.ManageApi
import com.galronix.app.crm.contractmanagement.bean.ContractDetail
import com.galronix.app.crm.contractmanagement.bean.DemandTaskBean
import com.galronix.app.crm.contractmanagement.bean.StaffBean
import com.galronix.app.crm.contractmanagement.presenter.ContractInfoPresenter
import com.galronix.app.crm.contractmanagement.ui.GroupListHelper
import com.galronix.app.crm.contractmanagement.view.ContractInfoView
import com.galronix.app.lib.common.base.BaseObserver
import com.galronix.app.lib.common.bean.CommonEvent
import com.galronix.app.lib.common.config.AppConfig
import com.galronix.app.lib.common.retrofit.RetrofitFactory
import com.galronix.app.lib.common.retrofit.bean.BaseResponse
import com.galronix.app.lib.common.utils.AndroidUtil
import com.galronix.app.lib.common.utils.ToastUtil
import com.galronix.app.lib.ui.dialog.BaseDialog
import com.galronix.app.lib.ui.dialog.ConfirmDialog
import com.galronix.app.lib.ui.recyclerview.DividerItemDecoration
import com.galronix.app.lib.ui.widget.LoadHelperView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus

/**
 * Implements ContractInfoView so the presenter created in initRecycleView can deliver demand
 * results to this fragment.
 */
class DemandTaskFragment : Fragment(), ContractInfoView {
    override fun updateContractDetail(list: ArrayList<Any>, reason: String?, contractDetail: ContractDetail) {

    }

    lateinit var loadHelperView: LoadHelperView
    /**
     * Kept here because swapping in the empty-state view takes the list out of the fragment's view.
     */
    lateinit var demandsView: RecyclerView
    lateinit var presenter: ContractInfoPresenter
    /**
     * Next page number to request. It starts at 1, grows by one after every result and is reset to
     * 1 by refresh.
     */
    var page = 1
    var pageSize = 20
    /**
     * The same instance is handed to the adapter and changed in place, so notifyDataSetChanged is
     * enough to show new rows.
     */
    var list = ArrayList<DemandTaskBean>()
    /**
     * True means the next result replaces the list, false means it is appended. It starts true so
     * the first load replaces.
     */
    var isRefreshing = true
    /**
     * Stays empty until the posted runnable in onCreateView reads the argument.
     */
    var contractId = ""
    /**
     * Time in milliseconds when the group member dialog was last shown. Used to drop a repeat that
     * comes within 1000 ms.
     */
    var lastClickTime: Long = 0
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_demand_task, null)
        demandsView = view.findViewById(R.id.recycleView_demands)
        // Built in code and set to the empty-demand state. It only enters the refresh layout when
        // a result leaves the list empty.
        loadHelperView = LoadHelperView(view.context)
        loadHelperView.loadEmptyDemand()
        // Deferred because getView() returns null until onCreateView has returned, and
        // initRecycleView looks every widget up through view.
        view.post {
            if (arguments != null)
                contractId = arguments!!.getString("contractId")
            showDemandTask()
        }
        return view
    }

    fun showDemandTask() {
        initRecycleView()
    }

    /**
     * Example: with pageSize 20 and resultNum 45, the list holds 20 after page 1 and load-more
     * stays on. After page 3 it holds 45, which is not below 45, so load-more is turned off.
     */
    override fun updateDemandList(mList: ArrayList<DemandTaskBean>, resultNum: Int) {
        if (isRefreshing) {
            list.clear()
        }
        // Incremented on refresh too: refresh requests page 1, so afterwards page is 2, ready for
        // the next load-more.
        page++;
        list.addAll(mList)
        if (list.size < resultNum)
            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadmore(true)
        else
            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadmore(false)
        // Swapping the content replaces the RecyclerView inside the refresh layout, which is why
        // demandsView is kept in a field to swap back.
        if (list.isEmpty()) {
            loadHelperView.loadEmptyDemand()
            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setRefreshContent(loadHelperView)
        } else {
            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setRefreshContent(demandsView)
        }

        // Both are finished because the same callback answers pull-to-refresh and load-more, and
        // it does not track which one started.
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadmore(true)
        demandsView.getAdapter()!!.notifyDataSetChanged()
    }

    fun initRecycleView() {
        // The adapter gets the shared list, and the listener handles the group and delete buttons
        // on each row.
        view!!.findViewById<RecyclerView>(R.id.recycleView_demands).adapter = DemandTaskAdapter(view!!.findViewById<RecyclerView>(R.id.recycleView_demands), list, R.layout.item_demand_task, object : RequireItemListener {

            override fun onFlyGroupClick(groupId: String, teamName: String) {
                RetrofitFactory.getInstance()
                    .getService(ManageApi::class.java)
                    .getTeamMembers(groupId)
                    .subscribeOn(Schedulers.newThread()) // 配置被订阅者所在的线程,
                    // 表示回调结果在主线程中回调, 即主线程订阅, 可以执行UI操作
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<ArrayList<StaffBean>>() {

                        override fun onSuccess(t: BaseResponse<ArrayList<StaffBean>>) {
                            // A null or empty member list shows a toast and opens no dialog.
                            if (t?.result == null || t?.result!!.size == 0) {
                                ToastUtil.showShort(R.string.member_information_not_obtained)
                                return
                            }
                            // The time is taken when the response arrives, not when the row is
                            // tapped, so this throttles shown dialogs rather than requests.
                            val time = System.currentTimeMillis()
                            // ignore repeated clicks within one second
                            if (time - lastClickTime < 1000) {
                                return
                            }
                            lastClickTime = time
                            GroupListHelper(activity, teamName).show(t.result)
                        }

                        override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                        }
                    })
            }

            override fun onDelateRequireClick(requirementId: String) {
                // The delete request is sent only from the confirm button. Cancel just closes the
                // dialog.
                ConfirmDialog.newBuilder(this@DemandTaskFragment.activity)
                    .setMessage(R.string.confirm_delete_requrirement)
                    .setShowCancel(true)
                    .setSureText(AppConfig.getString(R.string.sure))
                    .setOnConfirmClickListener(object : BaseDialog.OnConfirmClickListener {
                        override fun onClick(
                            dialog: Dialog,
                            view: View
                        ) {
                            RetrofitFactory.getInstance()
                                .getService(ManageApi::class.java)
                                .deleteRequirement(requirementId)
                                .subscribeOn(Schedulers.newThread()) // 配置被订阅者所在的线程,
                                // 表示回调结果在主线程中回调, 即主线程订阅, 可以执行UI操作
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(object : BaseObserver<String>() {

                                    override fun onSuccess(t: BaseResponse<String>) {
                                        ToastUtil.showShort(R.string.requirement_delete_success)
                                        // Reloading from page 1 removes the deleted row and resets
                                        // paging. The event then tells other listeners that a
                                        // requirement was deleted.
                                        refresh()
                                        EventBus.getDefault().post(CommonEvent("DELETE_REQUIRE"))
                                    }

                                    override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                                    }
                                })

                            // The dialog closes right after the request is started, without
                            // waiting for its result.
                            dialog.dismiss()
                        }
                    }).setOnCancellClickListener(object :
                        BaseDialog.OnConfirmClickListener {
                        override fun onClick(
                            dialog: Dialog,
                            view: View
                        ) {
                            dialog.dismiss()
                        }
                    }).build()
                    .show()
            }

        })
        view!!.findViewById<RecyclerView>(R.id.recycleView_demands).layoutManager =
            LinearLayoutManager(activity)
        view!!.findViewById<RecyclerView>(R.id.recycleView_demands).addItemDecoration(
            DividerItemDecoration(
                AndroidUtil.dp2px(20)
            )
        )
        // Refresh, load-more and autofresh use this presenter, so they need initRecycleView to
        // have run first.
        presenter =
            ContractInfoPresenter(this)

        // First load, with page 1 and isRefreshing still true.
        presenter!!.getDemandList(contractId, page, pageSize)
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadmoreListener(object : OnRefreshLoadmoreListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                refresh()

            }

            override fun onLoadmore(refreshlayout: RefreshLayout) {
                // Load-more appends the next page to what is already shown.
                isRefreshing = false
                presenter!!.getDemandList(contractId, page, pageSize)
            }
        })
    }

    /**
     * Restarts paging so the next result replaces the whole list.
     */
    fun refresh() {
        isRefreshing = true
        page = 1
        presenter!!.getDemandList(contractId, page, pageSize)
    }

    /**
     * Starts the layout's refresh animation, which calls the onRefresh listener and from there
     * refresh().
     */
    fun autofresh() {
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }
}
