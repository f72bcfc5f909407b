/*
 * Dialog listing team members with leaders first. The edit button logs an event and opens
 * AddMemberActivity with the non-leader members, and the close icon dismisses the dialog.
 */
package com.galronix.app.crm.team.ui

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.LinearLayout
import com.galronix.app.crm.R
import com.galronix.app.crm.team.adapter.TeamInfoAdapter
import com.galronix.app.crm.team.bean.TeamMember
import com.galronix.app.datacollection.EavDcAgent
import com.galronix.app.datacollection.bury.CrmBuryCode
import com.galronix.app.lib.ui.dialog.BaseDialog
import com.galronix.app.lib.ui.dialog.Operate
import com.galronix.app.lib.ui.recyclerview.DividerItemDecoration

class TeamInfoDialog(var mCtx: Context, list: ArrayList<TeamMember>, var requireId: String?) :
    BaseDialog(mCtx) {

    var mAdapter: TeamInfoAdapter? = null
    var mList: ArrayList<TeamMember> = arrayListOf()


    init {
        // initView runs before mList is filled, so the adapter receives mList while it is empty,
        // and no refresh call follows the additions.
        initView()
        // Only is_leader == 1 counts as leader; filter keeps input order, so [A(0), B(1), C(0)]
        // becomes [B, A, C].
        val leaders = list.filter { it.is_leader == 1 }
        mList.addAll(leaders)
        val others = list.filter { it.is_leader != 1 }
        mList.addAll(others)
    }


    fun initView() {
        setContentView(R.layout.dialog_team_info)


        val mRecycleView = findViewById<RecyclerView>(R.id.recycleView)
        mAdapter = TeamInfoAdapter(mRecycleView, mList, R.layout.item_team_info)
        mRecycleView.adapter = mAdapter
        mRecycleView.layoutManager = LinearLayoutManager(mCtx)
        mRecycleView.addItemDecoration(DividerItemDecoration(0))

        findViewById<LinearLayout>(R.id.mEdit).setOnClickListener {
            EavDcAgent.onEvent(mCtx, CrmBuryCode.MODIFY_TEAM_MEMBER)

            // Leaders are left out of the list handed on, and each other member is converted to an
            // Operate.
            val members = mList.filter { it.is_leader != 1 }.mapTo(ArrayList<Operate>()) { it.convertToOp() }

            AddMemberActivity.launch(mCtx, requireId, members)
        }

        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }
    }

}
