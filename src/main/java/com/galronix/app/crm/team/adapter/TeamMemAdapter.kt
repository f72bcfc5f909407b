/*
 * Fills each member row with the name and a formatted area. convert picks the area text by locale:
 * on Chinese locales it passes the raw f_area through, and otherwise it converts the value with
 * UnitUtil.mu2Hectare before formatting.
 */
package com.galronix.app.crm.team.adapter

import android.support.v7.widget.RecyclerView
import com.galronix.app.crm.R
import com.galronix.app.crm.team.bean.TeamMemInfo
import com.galronix.app.crm.MobileUtil
import com.galronix.app.lib.common.utils.UnitUtil
import com.galronix.app.lib.ui.recyclerview.BaseRecyclerAdapter
import com.galronix.app.lib.ui.recyclerview.RecyclerHolder

/**
 * team member info adapter
 */
class TeamMemAdapter(recyclerView: RecyclerView, var list: ArrayList<TeamMemInfo>, layoutId: Int) : BaseRecyclerAdapter<TeamMemInfo>(recyclerView, list, layoutId) {

    override fun convert(holder: RecyclerHolder?, item: TeamMemInfo?, position: Int, isScrolling: Boolean) {

        holder?.setText(R.id.mMemberName, item?.op_name)

        if (MobileUtil.isChinese()) {
            // A null item or f_area falls back to the text "0", so the format string still gets
            // its argument.
            holder?.setText(R.id.mArea, String.format(context.resources.getString(R.string.task_manager_filedArea), item?.f_area ?: 0.toString()))
        } else {
            if (item != null && item.f_area != null) {
                holder?.setText(R.id.mArea, String.format(context.resources.getString(R.string.plot_area), UnitUtil.mu2Hectare(item.f_area!!.toFloat()).toString()))
            } else {
                // With no item or no f_area, the area shows as 0.
                holder?.setText(R.id.mArea, String.format(context.resources.getString(R.string.plot_area), 0.toString()))
            }
        }
    }
}
