/*
 * Binds team-work entries to list rows showing patch, date, crop, leader and member count. Each
 * row has entry points to the detail screen, the patch images, a finish action and a member
 * dialog. mType selects which controls are visible and whether the member dialog opens. The dialog
 * is kept in a field so that closeTeamInfoDilog can dismiss it later.
 */
package com.galronix.app.crm.team.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.galronix.app.crm.Constant
import com.galronix.app.crm.LocalUtil
import com.galronix.app.crm.R
import com.galronix.app.crm.team.bean.TeamWork
import com.galronix.app.crm.team.ui.PatchDisplayActivity
import com.galronix.app.crm.team.ui.TeamInfoDialog
import com.galronix.app.crm.team.ui.TeamTaskDetailActivity
import com.galronix.app.lib.common.base.ItemClickListener
import com.galronix.app.lib.common.utils.LimitClick
import com.galronix.app.lib.ui.recyclerview.BaseRecyclerAdapter
import com.galronix.app.lib.ui.recyclerview.RecyclerHolder

class TeamAdapter(recyclerView: RecyclerView, list: ArrayList<TeamWork>, layoutId: Int) :
    BaseRecyclerAdapter<TeamWork>(recyclerView, list, layoutId) {


    /**
     * Compared against Constant.EXCUTING + 1 and Constant.FINISHED + 1. Any other value leaves the
     * finish button and arrow with whatever visibility the reused row had before.
     */
    var mType: Int = 0
    var teamInfoDialog: TeamInfoDialog? = null
    /**
     * Receives the row's TeamWork when the finish text is tapped.
     */
    var mListener : ItemClickListener<TeamWork>? = null


    override fun convert(holder: RecyclerHolder?, item: TeamWork, position: Int, isScrolling: Boolean) {
        val tvPatchName = holder?.itemView?.findViewById<TextView>(R.id.mPatchName)
        val tvTime = holder?.itemView?.findViewById<TextView>(R.id.mTime)
        val tvCropName = holder?.itemView?.findViewById<TextView>(R.id.mCropName)
        val tvHeadMan = holder?.itemView?.findViewById<TextView>(R.id.mHeadMan)
        val tvFinishReq = holder?.itemView?.findViewById<TextView>(R.id.finishReq)
        val tvWorkInfo = holder?.itemView?.findViewById<TextView>(R.id.workInfo)
        val tvPatchDisplay = holder?.itemView?.findViewById<TextView>(R.id.patchDisplay)
        val tvMembers = holder?.itemView?.findViewById<TextView>(R.id.mMembers)
        val memberLayout = holder?.itemView?.findViewById<RelativeLayout>(R.id.memberLayout)
        val ivArrow = holder?.itemView?.findViewById<ImageView>(R.id.arrow)


        // A null r_name is formatted as an empty string.
        tvPatchName?.text = String.format(context.getString(R.string.patch_name),item.r_name?:"")
        tvTime?.text = item.work_date
        // With no crop, or with no leader below, the text is cleared, so a reused row shows no
        // older value.
        if (item.ct_name != null && holder!=null) {
            // The !! cannot fail here because ct_name was checked just above. The stored value is
            // passed through LocalUtil.getPresetCrop before display.
            tvCropName?.text = String.format(context.getString(R.string.crop_name), LocalUtil.getPresetCrop(holder.itemView.context, item.ct_name!!))
        } else tvCropName?.text = ""
        // The leader is the first member with is_leader equal to 1. If no member has that flag,
        // the leader text is cleared.
        val headMan = item.m_list.filter { mapper -> mapper.is_leader == 1 }
        if (headMan.isNotEmpty() && tvHeadMan!=null) {
            tvHeadMan.text = String.format(context.getString(R.string.headman), headMan[0].tm_name)
        } else tvHeadMan?.text = ""
        tvMembers?.text = String.format(context.getString(R.string.member_count), item.m_list.size)

        // Listeners are set again on every bind, so a recycled row always acts on its current
        // item.
        tvWorkInfo?.setOnClickListener {
            //进入详情
            TeamTaskDetailActivity.launch(context, item.r_id)
        }
        tvPatchDisplay?.setOnClickListener {
            // LimitClick drops taps that come too fast, so repeated taps cannot launch several
            // screens. The work-info click has no such guard.
            if (LimitClick.isFrequentClick(it))
                return@setOnClickListener
            //进入图片详情
            PatchDisplayActivity.launch(context, item.r_id)
        }

        when (mType) {
            Constant.EXCUTING + 1 -> {
                tvFinishReq?.visibility = View.VISIBLE
                ivArrow?.visibility = View.VISIBLE
            }
            Constant.FINISHED + 1 -> {
                tvFinishReq?.visibility = View.GONE
                ivArrow?.visibility = View.GONE
            }
        }
        tvFinishReq?.setOnClickListener {
            if (LimitClick.isFrequentClick(it))
                return@setOnClickListener
            mListener?.onItemClick(item)
        }
        memberLayout?.setOnClickListener {
            if (LimitClick.isFrequentClick(it))
                return@setOnClickListener
            //展示成员信息
            if (mType == Constant.EXCUTING + 1) {
                teamInfoDialog = TeamInfoDialog(mContext, item.m_list,item.r_id)
                teamInfoDialog?.show()
            }
        }
    }
    /**
     * The dialog is dismissed and released only while it is showing. A dialog that is not showing
     * stays referenced.
     */
    fun closeTeamInfoDilog() {
        teamInfoDialog?.let {
            if (it.isShowing){
                it.dismiss()
                teamInfoDialog = null
            }
        }
    }
}
