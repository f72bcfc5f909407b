/*
 * Shows a list of task states and paints the row whose state equals mSelectType with the selected
 * color, and every other row white.
 */
package com.galronix.app.crm.team.adapter

import android.support.v7.widget.RecyclerView
import android.widget.TextView

import com.galronix.app.crm.R
import com.galronix.app.crm.team.bean.StateType
import com.galronix.app.crm.team.bean.TaskState
import com.galronix.app.lib.ui.recyclerview.BaseRecyclerAdapter
import com.galronix.app.lib.ui.recyclerview.RecyclerHolder

class TaskStateAdapter(recyclerView: RecyclerView, var list: ArrayList<TaskState>, layoutId: Int)
    : BaseRecyclerAdapter<TaskState>(recyclerView, list, layoutId) {
    /**
     * Starts on the executing state. After changing it, callers must refresh the adapter before
     * rows repaint.
     */
    var mSelectType: StateType = StateType.EXCUTING


    override fun convert(holder: RecyclerHolder, item: TaskState, position: Int, isScrolling: Boolean) {
        holder.setText(R.id.mTvState, item.stateTxtRes)
        val textView = holder.getView(R.id.mTvState) as TextView
        // The comparison is by StateType value, so exactly the rows holding the selected state get
        // highlighted.
        val bColor = if (mSelectType == item.state) {
            mContext.resources.getColor(R.color.color_state_selected)
        } else {
            mContext.resources.getColor(R.color.white)
        }
        textView.setBackgroundColor(bColor)
    }

}
