/*
 * Shows a pull-to-refresh list of requirement tasks and acts as the view for
 * TaskDispatchPresenter. onActivityCreated reads type, then showExcutingTask builds the adapter
 * and presenter and wires refresh and load-more to presenter.getList. Results come back through
 * updateList or getListFailed. A dispatch tap fetches members and opens DispatchStaffDialog; a
 * finish tap asks the presenter to check first and then shows a confirm dialog, and both success
 * callbacks reload the list. Progress and toast calls are forwarded to the host only when it is a
 * TaskDispatchActivity.
 */
package com.galronix.app.crm.taskdispatch.ui.fragment

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.galronix.app.crm.taskdispatch.Constant
import com.galronix.app.crm.taskdispatch.R
import com.galronix.app.crm.taskdispatch.TaskDispatchListener
import com.galronix.app.crm.taskdispatch.adapter.TaskAdapter
import com.galronix.app.crm.taskdispatch.bean.StaffBean
import com.galronix.app.crm.taskdispatch.bean.TaskBean
import com.galronix.app.crm.taskdispatch.presenter.TaskDispatchPresenter
import com.galronix.app.crm.taskdispatch.ui.DispatchStaffDialog
import com.galronix.app.crm.taskdispatch.ui.TaskDisDetailActivity
import com.galronix.app.crm.taskdispatch.ui.TaskDispatchActivity
import com.galronix.app.crm.taskdispatch.view.TaskDispatchView
import com.galronix.app.lib.common.base.ItemClickListener
import com.galronix.app.lib.common.config.AppConfig
import com.galronix.app.lib.common.utils.AndroidUtil
import com.galronix.app.lib.common.utils.ToastUtil
import com.galronix.app.lib.ui.dialog.BaseDialog
import com.galronix.app.lib.ui.dialog.ConfirmDialog
import com.galronix.app.lib.ui.recyclerview.BaseRecyclerAdapter
import com.galronix.app.lib.ui.recyclerview.DividerItemDecoration
import com.galronix.app.lib.ui.widget.LoadHelperView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import kotlinx.android.synthetic.main.fragment_require.*

class RequirementFragment : Fragment(), TaskDispatchView {
    // Epoch millis of the last accepted dispatch tap. Because it starts at 0, the first tap always
    // passes.
    var lastClickTime = 0L

    companion object {
        fun newInstance(): RequirementFragment {
            return RequirementFragment()
        }
    }

    lateinit var loadHelperView: LoadHelperView
    lateinit var presenter: TaskDispatchPresenter
    // Passed to getList and TaskAdapter. It stays 0 unless arguments carry Constant.TYPE.
    var type = 0
    // Next page to request. refresh resets it to 1, and each updateList advances it by one.
    var page = 1
    var pageSize = 20
    // Shared with TaskAdapter, so it is changed in place and the adapter is notified instead of
    // being replaced.
    var list = ArrayList<TaskBean>()
    // When true, the next updateList replaces the list; when false, it appends a load-more page.
    var isRefreshing = true
    var mList = ArrayList<StaffBean>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_require, null)
        // Set to the empty state here so it is ready before any result arrives.
        loadHelperView = LoadHelperView(view.context)
        loadHelperView.loadEmptyDispatch()
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        arguments?.apply {
            type = getInt(Constant.TYPE)
        }
        // Runs after type is read, so the adapter and the requests use that value.
        showExcutingTask()
        super.onActivityCreated(savedInstanceState)
    }

    // Delegates to the host. Under any other host, this and the next three calls do nothing.
    override fun startRequest(vararg msg: String) {
        if (activity is TaskDispatchActivity) {
            (activity as TaskDispatchActivity).startRequest(*msg)
        }
    }

    override fun stopRequest() {
        if (activity is TaskDispatchActivity) {
            (activity as TaskDispatchActivity).stopRequest()
        }
    }

    override fun showToast(msg: String) {
        if (activity is TaskDispatchActivity) {
            (activity as TaskDispatchActivity).showToast(msg)
        }
    }

    override fun showToast(msgRes: Int) {
        if (activity is TaskDispatchActivity) {
            (activity as TaskDispatchActivity).showToast(msgRes)
        }
    }

    override fun updateMemberList(list: ArrayList<StaffBean>, requireId: Int) {
        mList.clear()
        mList.addAll(list)
        // An empty member list shows a toast and opens no dialog.
        if (mList.isEmpty()) {
            ToastUtil.showShort(R.string.no_assignable_member)
            return
        }
        // The dialog returns the chosen member ids as one string, which is passed unchanged with
        // requireId to dispatchMember.
        DispatchStaffDialog(this.activity!!, mList, object : ItemClickListener<String> {
            override fun onItemClick(memberIds: String) {
                presenter.dispatchMember(requireId, memberIds)
            }
        }).show()
    }

    // Reloads this list and, through the host, the second page.
    override fun diapatchSuccess() {
        mRefreshLayout.autoRefresh()

        if (activity is TaskDispatchActivity) {
            (activity as TaskDispatchActivity).notifyDispatchSuccess()
        }
    }

    override fun finishReqSuccess() {
        mRefreshLayout.autoRefresh()
    }

    override fun updateList(items: ArrayList<TaskBean>, total: Int) {
        if (isRefreshing) {
            list.clear()
        }
        // Example with total 45 and pageSize 20: a refresh holds 20 (page becomes 2, load-more
        // on), load-more brings it to 40 (page 3), and the next gives 45, which turns load-more
        // off.
        page++
        list.addAll(items)
        if (list.size < total) {
            mRefreshLayout.setEnableLoadmore(true)
        } else {
            mRefreshLayout.setEnableLoadmore(false)
        }
        mRefreshLayout.finishRefresh(true)
        mRefreshLayout.finishLoadmore(true)

        // Switches the refresh content between the empty view and the recycler, depending on
        // whether any items are loaded.
        if (list.isEmpty()) {
            loadHelperView.loadEmptyDispatch()
            mRefreshLayout.setRefreshContent(loadHelperView)
        } else {
            mRefreshLayout.setRefreshContent(recycleView)
        }
        recycleView.adapter!!.notifyDataSetChanged()
    }

    fun initRecycleView() {
        val listener = object : TaskDispatchListener {
            override fun onFinishRequire(requireId: Int) {
                presenter.completeRequirementCheck(requireId.toString())
            }

            override fun showDispatchDialog(requireId: Int) {
                // Ignore repeated taps within one second
                val now = System.currentTimeMillis()
                // lastClickTime only moves on accepted taps, so tapping every 600 ms lets every
                // other tap through.
                if (now - lastClickTime < 1000) {
                    return
                }
                lastClickTime = now
                presenter.getMemberList(requireId)
            }
        }
        val taskAdapter =
            TaskAdapter(
                recycleView,
                list,
                R.layout.item_task,
                type,
                listener
            )
        taskAdapter.addOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener<TaskBean> {
            override fun onItemClick(itemView: View, bean: TaskBean, position: Int) {
                // Only the EXCUTING type opens the detail screen. The id is sent as a string, and
                // FROM carries the host class name.
                if (type == Constant.EXCUTING) {
                    val intent = Intent(activity, TaskDisDetailActivity::class.java)
                    intent.putExtra(Constant.REQUIREMENTID, bean.requirement_id.toString())
                    intent.putExtra(Constant.FROM, TaskDispatchActivity::class.java.simpleName)
                    startActivity(intent)
                }
            }
        })
        recycleView.adapter = taskAdapter
        recycleView.layoutManager = LinearLayoutManager(this.context)
        recycleView.addItemDecoration(
            DividerItemDecoration(AndroidUtil.dp2px(20))
        )
        // presenter is lateinit and is assigned here, before showExcutingTask installs the
        // listeners that call it.
        presenter = TaskDispatchPresenter(this)
        mRefreshLayout.autoRefresh()
    }

    fun showExcutingTask() {
        initRecycleView()
        mRefreshLayout.setOnRefreshLoadmoreListener(object : OnRefreshLoadmoreListener {
            override fun onLoadmore(refreshlayout: RefreshLayout?) {
                // Marks the next updateList as an append of the current page.
                isRefreshing = false
                presenter.getList(page, pageSize, type, "")
            }

            override fun onRefresh(refreshlayout: RefreshLayout?) {
                refresh()
            }
        })
    }

    override fun completeRequirementCheck(result: Int, requirementID: String?) {
        // Code 0 gives the normal message and 1 or 2 the forced-completion one. Any other code
        // still shows the dialog, with an empty message.
        val message = when (result) {
            0 -> AppConfig.getString(R.string.confirm_completed_requirements)
            1, 2 -> AppConfig.getString(R.string.confirm_force_completed_requirements)
            else -> ""
        }
        ConfirmDialog.newBuilder(activity)
            .setMessage(message)
            .setShowCancel(true)
            .setSureText(AppConfig.getString(R.string.sure))
            .setOnConfirmClickListener(object : BaseDialog.OnConfirmClickListener {
                override fun onClick(dialog: Dialog, v: View) {
                    // The id string is parsed back to Int. A success then comes back through
                    // finishReqSuccess, which reloads the list.
                    presenter.finishRequirement(requirementID!!.toInt())
                    dialog.dismiss()
                }
            })
            .build().show()
    }

    // Used by pull-to-refresh and by the host. It restarts paging at page 1 and marks the result
    // to replace the list.
    fun refresh() {
        isRefreshing = true
        page = 1
        presenter.getList(page, pageSize, type, "")
    }

    // Stops both indicators. The error view replaces the content only when nothing is loaded, so
    // items already shown stay visible after a failed load-more.
    override fun getListFailed() {
        mRefreshLayout.finishRefresh(true)
        mRefreshLayout.finishLoadmore(true)
        if (list.isEmpty()) {
            loadHelperView.loadError()
            mRefreshLayout.setRefreshContent(loadHelperView)
        }
    }
}
