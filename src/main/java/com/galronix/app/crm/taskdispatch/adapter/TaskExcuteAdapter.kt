/*
 * Binds one Task per row of a RecyclerView list. Each bind writes the field name, area and creator
 * from the Task into text views found in the row, plus the worker and flight time for tasks in
 * progress. Two constructor values set the layout for the whole adapter. from is matched against
 * activity simple names and decides whether the requirement name shows. status is matched against
 * Constant values and picks the state label, its color and whether the worker and time lines
 * appear.
 */
package com.galronix.app.crm.taskdispatch.adapter

import android.support.v7.widget.RecyclerView
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.galronix.app.crm.taskdispatch.Constant
import com.galronix.app.crm.taskdispatch.R
import com.galronix.app.crm.taskdispatch.bean.Task
import com.galronix.app.crm.taskdispatch.ui.StaffListActivity
import com.galronix.app.crm.taskdispatch.ui.TaskDispatchActivity
import com.galronix.app.crm.MobileUtil
import com.galronix.app.lib.common.utils.UnitUtil
import com.galronix.app.lib.ui.recyclerview.BaseRecyclerAdapter
import com.galronix.app.lib.ui.recyclerview.RecyclerHolder

import java.text.SimpleDateFormat
import java.util.Date

/**
 * status and from are read on every bind and never change, so every row of one adapter gets the
 * same state label and the same requirement-name visibility.
 */
class TaskExcuteAdapter constructor(recyclerView: RecyclerView, tasks: ArrayList<Task>, layoutId: Int, val status: Int, val from: String) : BaseRecyclerAdapter<Task>(recyclerView, tasks, layoutId) {
    /**
     * Looks up the seven views by id on each call instead of keeping them in the holder, then sets
     * them from item; a view that no branch touches keeps whatever the row had before.
     */
    override fun convert(holder: RecyclerHolder, item: Task, position: Int, isScrolling: Boolean) {
        val tvPatchName = holder.itemView.findViewById<TextView>(R.id.patchName)
        val tvRequireName = holder.itemView.findViewById<TextView>(R.id.requireName)
        val tvPatchArea = holder.itemView.findViewById<TextView>(R.id.patchArea)
        val tvSurveyName = holder.itemView.findViewById<TextView>(R.id.surveyName)
        val tvWorkName = holder.itemView.findViewById<TextView>(R.id.workName)
        val tvWorkTime = holder.itemView.findViewById<TextView>(R.id.workTime)
        val tvState = holder.itemView.findViewById<TextView>(R.id.mState)
        // A from value matching neither activity name leaves tvRequireName's visibility as it
        // already was.
        when (from) {
            StaffListActivity::class.java.simpleName -> {
                tvRequireName!!.setVisibility(View.VISIBLE)
                val requireName = String.format(context.getString(R.string.require_name),
                        item.requirements_name)

                tvRequireName!!.setText(requireName)
            }
            TaskDispatchActivity::class.java.simpleName -> {
                tvRequireName!!.setVisibility(View.GONE)
            }
        }
        val pathchName = String.format(context.getString(R.string.patchName),
                item.field_name)
        tvPatchName!!.setText(pathchName)

        // When MobileUtil.isChinese() is true the stored area is formatted as is; otherwise it
        // first goes through UnitUtil.mu2Hectare. Both results pass through Html.fromHtml, so
        // markup in the patchArea string resource is rendered.
        if (MobileUtil.isChinese()) {
            val patchArea = String.format(context.getString(R.string.patchArea),
                    item.field_area)
            tvPatchArea!!.setText(Html.fromHtml(patchArea))
        } else {
            val patchAreaAc = String.format(context.getString(R.string.patchArea),
                    UnitUtil.mu2Hectare(item.field_area.toFloat()))
            tvPatchArea!!.setText(Html.fromHtml(patchAreaAc))
        }

        val surveyName = String.format(context.getString(R.string.surveyName),
                item.create_name)
        tvSurveyName!!.setText(surveyName)

        // A status matching neither constant leaves the work name, work time and state label
        // unchanged.
        when (status) {
            Constant.WAIT_EXCUTING -> {
                tvWorkName!!.setVisibility(View.GONE)
                tvWorkTime!!.setVisibility(View.GONE)
                tvState!!.setText(context.getString(R.string.wait_excute))
                tvState!!.setTextColor(context.getResources().getColor(R.color.color_wait_excute))
            }
            Constant.EXCUTING -> {
                tvWorkName!!.setVisibility(View.VISIBLE)
                tvWorkTime!!.setVisibility(View.VISIBLE)
                val workName = String.format(context.getString(R.string.workName),
                        item.op_name)
                tvWorkName!!.setText(workName)

                // flyTime stays empty, so the flyTime line shows no time, when fly_time is empty
                // or contains a minus sign. Otherwise fly_time is read as milliseconds since the
                // epoch and formatted in the device's default time zone and locale; toLong throws
                // NumberFormatException on non-numeric text.
                var flyTime = ""
                if (!TextUtils.isEmpty(item.fly_time) && !item.fly_time.contains("-")) {
                    flyTime = SimpleDateFormat("yyyy-MM-dd HH:mm").format(Date(item.fly_time.toLong()))
                }

                val workTime = String.format(context.getString(R.string.flyTime),
                        flyTime)
                tvWorkTime!!.setText(workTime)
                tvState!!.setText(context.getString(R.string.excuting))
                tvState!!.setTextColor(context.getResources().getColor(R.color.color_excute))
            }
        }
    }
}
