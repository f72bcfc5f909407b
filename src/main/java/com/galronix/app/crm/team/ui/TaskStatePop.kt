/*
 * Builds a popup listing the three task states and marks the caller's current state through the
 * adapter. It passes a tapped row to the caller's listener and then closes itself.
 */
package com.galronix.app.crm.team.ui

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import com.galronix.app.crm.R
import com.galronix.app.crm.team.adapter.TaskStateAdapter
import com.galronix.app.crm.team.bean.StateType
import com.galronix.app.crm.team.bean.TaskState
import com.galronix.app.lib.common.utils.AndroidUtil
import com.galronix.app.lib.ui.recyclerview.BaseRecyclerAdapter

class TaskStatePop(
    var mContext: Context,
    var stateType: StateType,
    var listener: BaseRecyclerAdapter.OnItemClickListener<TaskState>
) : PopupWindow(mContext) {

    init {
        // Runs during construction, so the content and size are set before the caller shows the
        // popup.
        initView()
    }

    fun initView() {

        val rootView = LayoutInflater.from(mContext).inflate(R.layout.pop_task_state, null)
        val mRecycleView = rootView.findViewById<RecyclerView>(R.id.mRecycleView)

        val list: ArrayList<TaskState> = arrayListOf()
        // Rows appear in this order: executing, waiting, finished.
        list.add(TaskState(StateType.EXCUTING, R.string.excuting))
        list.add(TaskState(StateType.WAIT_EXCUTE, R.string.wait_excute))
        list.add(TaskState(StateType.FINISHED, R.string.finished))

        val taskStateAdapter = TaskStateAdapter(mRecycleView, list, R.layout.item_task_state)
        taskStateAdapter.mSelectType = stateType
        // Wraps the caller's listener so that every tap also dismisses the popup.
        taskStateAdapter.addOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener<TaskState> {
            override fun onItemClick(view: View?, item: TaskState?, position: Int) {
                listener.onItemClick(view, item, position)//内部监听回调给上层使用者

                dismiss()//关闭窗口
            }
        })

        mRecycleView.adapter = taskStateAdapter
        mRecycleView.layoutManager = LinearLayoutManager(mContext)



        // Only the width is fixed, at 85 dp converted to pixels.
        width = AndroidUtil.dp2px(85)
        setBackgroundDrawable(null)
        isOutsideTouchable = true
        // The inflated layout becomes the window content last, after its list is set up.
        contentView = rootView
    }
}
