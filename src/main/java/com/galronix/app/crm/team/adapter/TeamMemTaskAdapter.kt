/*
 * Binds task rows for a team member. convert fills the field name, area, start and end times and
 * the progress text. It then drives the CircleProgressBar from the rate string and sets the state
 * label, colours and time visibility from f_stat. The "F" branch runs last and overrides both the
 * progress text and the ring with 100%.
 */
package com.galronix.app.crm.team.adapter

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.galronix.app.crm.MobileUtil
import com.galronix.app.crm.R
import com.galronix.app.crm.team.bean.TeamMemTask
import com.galronix.app.crm.team.ui.CircleProgressBar
import com.galronix.app.lib.common.utils.UnitUtil
import com.galronix.app.lib.ui.recyclerview.BaseRecyclerAdapter
import com.galronix.app.lib.ui.recyclerview.RecyclerHolder
import java.text.SimpleDateFormat
import java.util.Date

class TeamMemTaskAdapter(recyclerView: RecyclerView, var list: ArrayList<TeamMemTask>, layoutId: Int) : BaseRecyclerAdapter<TeamMemTask>(recyclerView, list, layoutId) {
    override fun convert(holder: RecyclerHolder?, item: TeamMemTask?, position: Int, isScrolling: Boolean) {
        holder?.setText(R.id.mPlotName, String.format(context.resources.getString(R.string.task_manager_filedname), item?.field_name))

        if (MobileUtil.isChinese()) {
            // Chinese locales show estimate_area as given; other locales show it converted by
            // UnitUtil.mu2Hectare.
            holder?.setText(R.id.mPlotArea, String.format(context.resources.getString(R.string.task_manager_filedArea), item?.estimate_area))
        } else {
            holder?.setText(R.id.mPlotArea, String.format(context.resources.getString(R.string.task_manager_filedArea), UnitUtil.mu2Hectare(item?.estimate_area!!.toFloat())))
        }

        // create_at is read as epoch milliseconds, as Date(Long) expects, and an empty value gives
        // an empty time text; for example, "0" formats as 1970.01.01 08:00 in a UTC+8 time zone.
        holder?.setText(R.id.mBeginTime, String.format(context.resources.getString(R.string.begin_time), if (TextUtils.isEmpty(item?.create_at)) "" else SimpleDateFormat("yyyy.MM.dd HH:mm").format(Date((item?.create_at)!!.toLong()))))

        // end_at is formatted the same way, with the same empty fallback.
        holder?.setText(R.id.mEndTime, String.format(context.resources.getString(R.string.end_time1), if (TextUtils.isEmpty(item?.end_at)) "" else SimpleDateFormat("yyyy.MM.dd HH:mm").format(Date(item?.end_at!!.toLong()))))

        // The rate text shows as received; the "F" branch below replaces it.
        holder?.setText(R.id.mTvProgress, item?.rate)

        val tvProgress = holder?.getView<TextView>(R.id.mTvProgress)
        val mState = holder?.getView<TextView>(R.id.mState)
        val beginTime = holder?.getView<TextView>(R.id.mBeginTime)
        val endTime = holder?.getView<TextView>(R.id.mEndTime)
        val mProgress = holder?.getView<CircleProgressBar>(R.id.mProgress)
        // Skipped when rate is empty or the row has no ring view.
        if (!TextUtils.isEmpty(item?.rate) && mProgress != null) {
            // The rate is parsed as the number before "%". For example, "45.5%" sets the ring to
            // 45.5, and a rate without the sign, such as "0", is read whole.
            val index = item?.rate!!.indexOf("%")
            val progress = (if (index >= 0) item.rate!!.substring(0, index) else item.rate!!).toFloat()
            mProgress.setTargetPercent(progress)
        }
        /*执行状态：D->待执行 E->执行中 F->已完成*/
        when (item?.f_stat) {
            "D" -> {
                mState?.text = context.resources.getString(R.string.wait_excute)
                mState?.setTextColor(context.resources.getColor(R.color.color_wait_excute))
                tvProgress?.setTextColor(context.resources.getColor(R.color.black_9))
                // Both times are hidden but keep their space in the layout.
                beginTime?.visibility = View.INVISIBLE
                endTime?.visibility = View.INVISIBLE


            }
            "E" -> {
                mState?.text = context.resources.getString(R.string.excuting)
                mState?.setTextColor(context.resources.getColor(R.color.color_excute))
                tvProgress?.setTextColor(context.resources.getColor(R.color.color_5DC6F0))
                beginTime?.visibility = View.VISIBLE
                // Only the start time shows while executing.
                endTime?.visibility = View.INVISIBLE

            }
            "F" -> {
                mState?.text = context.resources.getString(R.string.finished)
                mState?.setTextColor(context.resources.getColor(R.color.color_finished))
                tvProgress?.setTextColor(context.resources.getColor(R.color.color_5DC6F0))
                // Finished tasks show 100% in both text and ring, whatever rate said.
                holder?.setText(R.id.mTvProgress, "100%")
                mProgress?.setTargetPercent(100.toFloat())
                beginTime?.visibility = View.VISIBLE
                endTime?.visibility = View.VISIBLE

            }

        }
    }

}
