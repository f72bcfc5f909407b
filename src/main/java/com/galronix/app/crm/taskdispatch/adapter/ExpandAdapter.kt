package com.galronix.app.crm.taskdispatch.adapter

import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.TextView

import com.galronix.app.crm.taskdispatch.R
import com.galronix.app.crm.taskdispatch.bean.GroupBean
import com.galronix.app.crm.taskdispatch.ui.StaffListActivity
import com.galronix.app.crm.taskdispatch.ui.TaskDispatchActivity
import com.galronix.app.crm.MobileUtil
import com.galronix.app.lib.common.utils.UnitUtil

import java.text.SimpleDateFormat
import java.util.Date

/**
 * Feeds an expandable list in which each group is a completion date with its task count, and each
 * child is one task from that group's task_list. Views are built directly from groups on every
 * call, so edits to that list show up on the next redraw. The from string decides whether a child
 * row shows which requirement it belongs to.
 */
class ExpandAdapter(val groups: ArrayList<GroupBean>, val context: Context, val from: String) : BaseExpandableListAdapter() {

    override fun getGroup(groupPosition: Int): Any {
        return groups[groupPosition]
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {

        // A new view is inflated on every call and convertView is not reused. With a null parent,
        // the item root's layout params are not applied.
        var view = LayoutInflater.from(context).inflate(R.layout.item_detail_group, null)
        // The count text comes from task_count as given, not from task_list.size, so the two can
        // differ.
        var bean = groups[groupPosition]
        val completeDate = view.findViewById<TextView>(R.id.completeDate)
        val completeNum = view.findViewById<TextView>(R.id.completeNum)
        completeDate.text = bean.complete_date
        completeNum.text = bean.task_count
        return view
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        //childlist 必须初始化
        return groups[groupPosition].task_list.size
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        return groups[groupPosition].task_list[childPosition]
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View {

        var view = LayoutInflater.from(context).inflate(R.layout.item_detail_child, null)
        val requireName = view.findViewById<TextView>(R.id.requireName)
        val patchName = view.findViewById<TextView>(R.id.patchName)
        val patchArea = view.findViewById<TextView>(R.id.patchArea)
        val surveyName = view.findViewById<TextView>(R.id.surveyName)
        val workName = view.findViewById<TextView>(R.id.workName)
        val workTime = view.findViewById<TextView>(R.id.workTime)

        var task = groups[groupPosition].task_list[childPosition]
        val mState = view.findViewById<TextView>(R.id.mState)
        // Every child row is labelled finished in the finished colour, whatever the task's own
        // data says.
        mState.text = context.getString(R.string.finished)
        mState.setTextColor(context.resources.getColor(R.color.color_finished))
        //显示当前属于哪个需求
        if (from == StaffListActivity::class.java.simpleName) {
            // from is compared with class simple names. The staff list screen shows the
            // requirement name, the dispatch screen hides it, and any other value keeps the
            // layout's own visibility.
            requireName.visibility = View.VISIBLE
            requireName.text = String.format(context.getString(R.string.require_name), task.requirements_name)
        } else if (from == TaskDispatchActivity::class.java.simpleName) {
            requireName.visibility = View.GONE
        }


        patchName.text = String.format(context.getString(R.string.patchName), task.field_name)
        if (MobileUtil.isChinese()) {
            // Chinese locales show field_area as stored. Other locales convert it with mu2Hectare
            // after toFloat, which throws NumberFormatException on non-numeric text. In both
            // branches the formatted resource text is parsed as HTML.
            patchArea.text = Html.fromHtml(String.format(context.getString(R.string.patchArea), task.field_area))
        } else
            patchArea.text = Html.fromHtml(String.format(context.getString(R.string.patchArea), UnitUtil.mu2Hectare(task.field_area.toFloat())))
        surveyName.text = String.format(context.getString(R.string.surveyName), task.create_name)
        workName.text = String.format(context.getString(R.string.workName), task.op_name)

        var flyTime = ""
        // fly_time is read as epoch milliseconds and formatted in the device's default time zone.
        // An empty value, or one containing '-' such as a negative number, leaves the time blank,
        // and any other non-numeric text makes toLong throw.
        if (!TextUtils.isEmpty(task.fly_time) && !task.fly_time.contains("-"))
            flyTime = SimpleDateFormat("yyyy-MM-dd HH:mm").format(Date(task.fly_time.toLong()))
        workTime.text = String.format(context.getString(R.string.flyTime), flyTime)
        return view
    }

    override fun getGroupCount(): Int {
        return groups.size
    }


    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        // A child id is the child's index within its group, so the same id appears in every group
        // that has that many children.
        return childPosition.toLong()
    }

    override fun getGroupId(groupPosition: Int): Long {
        // A group id is simply its position in groups.
        return groupPosition.toLong()
    }

    override fun hasStableIds(): Boolean {
        return true
    }


    /**
     * 设置子节点不能被选中
     */
    override fun isChildSelectable(p0: Int, p1: Int): Boolean {
        return false
    }
}
