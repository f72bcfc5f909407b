/*
 * Binds each team member row in a RecyclerView: convert finds the name, phone and leader views in
 * the row, then fills them from the member at the given position of the adapter's list.
 */
package com.galronix.app.crm.team.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.galronix.app.crm.R
import com.galronix.app.crm.team.bean.TeamMember
import com.galronix.app.lib.ui.recyclerview.BaseRecyclerAdapter
import com.galronix.app.lib.ui.recyclerview.RecyclerHolder

class TeamInfoAdapter(recyclerView: RecyclerView, list: ArrayList<TeamMember>, layoutId: Int) : BaseRecyclerAdapter<TeamMember>(recyclerView, list, layoutId) {

    override fun convert(holder: RecyclerHolder?, item: TeamMember?, position: Int, isScrolling: Boolean) {
        val mMemberName = holder?.itemView?.findViewById<TextView>(R.id.mMemberName)
        val mPhone = holder?.itemView?.findViewById<TextView>(R.id.mPhone)
        val mLeadman = holder?.itemView?.findViewById<TextView>(R.id.mLeadman)
        val member = getItem(position)
        mMemberName?.text = member.tm_name
        mPhone?.text = member.tm_tel
        // Only is_leader equal to 1 shows the leader mark; INVISIBLE keeps its space, so rows line
        // up either way.
        mLeadman?.visibility = if (member.is_leader == 1) View.VISIBLE else View.INVISIBLE
    }
}
