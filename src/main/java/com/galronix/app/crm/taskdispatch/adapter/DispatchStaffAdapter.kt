/*
 * Lists staff to assign during dispatch, with a checkbox per row, and records in map which rows
 * are ticked, keyed by adapter position. convert labels each person as leader or member and
 * restores the box from map. getSelect then reads map back as the list of ticked positions.
 */
package com.galronix.app.crm.taskdispatch.adapter

import android.support.v7.widget.RecyclerView
import android.widget.CheckBox
import android.widget.TextView

import com.galronix.app.crm.taskdispatch.Constant
import com.galronix.app.crm.taskdispatch.R
import com.galronix.app.crm.taskdispatch.bean.StaffBean
import com.galronix.app.lib.ui.recyclerview.BaseRecyclerAdapter
import com.galronix.app.lib.ui.recyclerview.RecyclerHolder

/**
 *Function：需求调度 分配员工
 */
class DispatchStaffAdapter(recyclerView: RecyclerView, groups: ArrayList<StaffBean>, layoutId: Int) : BaseRecyclerAdapter<StaffBean>(recyclerView, groups, layoutId) {
    /**
     * init fills this with false for every position present at construction, so positions added to
     * the data later have no entry.
     */
    var map = HashMap<Int, Boolean>()

    init {
        //保持选中状态
        for (i in 0..groups.size - 1) {
            map.put(i, false)
        }
    }

    override fun convert(holder: RecyclerHolder, item: StaffBean, position: Int, isScrolling: Boolean) {
        val staffName = holder.itemView.findViewById<TextView>(R.id.staffName)
        val staffTel = holder.itemView.findViewById<TextView>(R.id.staffTel)
        val checkBox = holder.itemView.findViewById<CheckBox>(R.id.cb)

        if (item.is_leader == Constant.LEADER) {
            staffName.text = String.format(mContext.getString(R.string.leader), item.user_name)
        } else
            staffName.text = String.format(mContext.getString(R.string.member), item.user_name)
        staffTel.text = item.user_tel
        //保持selector中的选中状态
        checkBox.setOnCheckedChangeListener { buttonView, isChecked -> map.put(position, isChecked) }
        // The listener was replaced just above, before the state is set, so a recycled checkbox
        // writes only to this row's entry. The !! throws if this position has no entry in map.
        checkBox.isChecked = map.get(position)!!
    }


    /**
     *
     * 获取所有被选中的农服人员位置
     *
     */
    fun getSelect(): ArrayList<Int> {
        var list = ArrayList<Int>()
        // Positions come from realDatas indices; for example, with three rows where the first and
        // third are ticked, it returns [0, 2].
        for (i in 0..realDatas.size - 1) {
            if (map.get(i) == true)
                list.add(i)
        }
        return list
    }


}
