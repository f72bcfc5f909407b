/*
 * Keeps a checkbox list of operators in which the position-to-checked map drives each row's box.
 * Clicking a row toggles its map entry and keeps the ids list and lastList in step, so both hold
 * each chosen operator once. After each click, the count of ids is pushed to the hosting
 * AddMemberActivity. Callers are expected to fill the map for every position through updateMap
 * first.
 */
package com.galronix.app.crm.team.adapter

import android.support.v7.widget.RecyclerView
import android.widget.CheckBox
import android.widget.TextView

import com.galronix.app.crm.R
import com.galronix.app.crm.team.ui.AddMemberActivity
import com.galronix.app.lib.ui.dialog.Operate
import com.galronix.app.lib.ui.recyclerview.BaseRecyclerAdapter
import com.galronix.app.lib.ui.recyclerview.RecyclerHolder

class AddMemberAdapter(recyclerView: RecyclerView, var list: ArrayList<Operate>,var lastList: ArrayList<Operate>, layoutId: Int , var ids :ArrayList<String>)
    : BaseRecyclerAdapter<Operate>(recyclerView, list, layoutId) {
    /**
     * A position with no entry here makes the Boolean casts in onItemClick and convert throw.
     */
    var map:HashMap<Int,Boolean> = HashMap()

    fun onItemClick(position: Int) {
        val current = map[position] as Boolean
        val operate = list[position]
        map[position] = !current
        // A false entry means the row was unchecked, so this click selects it. The contains check
        // keeps the same op_id from being added twice.
        if (!current){
            //选中
            if (!ids.contains(operate.op_id)){
                ids.add(operate.op_id!!)
                lastList.add(operate)
            }
        }else{
            //取消选中
            if (ids.contains(operate.op_id)){
                ids.remove(operate.op_id!!)
                lastList.remove(operate)
            }
        }
        // All rows are redrawn so each checkbox picks up the new map value.
        notifyDataSetChanged()
        if(mContext is AddMemberActivity){
            (mContext as AddMemberActivity).updateRight(ids.size)
        }

    }


    override fun convert(holder: RecyclerHolder?, item: Operate?, position: Int, isScrolling: Boolean) {
        val vUserName = holder?.itemView?.findViewById<TextView>(R.id.mMemberName)
        val vMobileNumber = holder?.itemView?.findViewById<TextView>(R.id.mMemberTel)
        val cb = (holder?.itemView?.findViewById<CheckBox>(R.id.cb))
        cb?.isChecked = map.get(position) as Boolean

        vUserName?.text = getItem(position).op_name
        vMobileNumber?.text  = getItem(position).op_tel

    }

    fun updateMap(hashMap: HashMap<Int, Boolean>) {
        map = hashMap
    }
    fun getChooseMembers():ArrayList<Operate>{
        return lastList
    }
}
