/*
 * Binds one notice to a row of item_msg. It shows the notice content as formatted by LocalUtil, a
 * fixed detail label parsed as HTML, and an icon and title picked by notice type. Rows come from
 * the list the activity passes in and keeps updating.
 */
package com.galronix.app.crm.message

import android.support.v7.widget.RecyclerView
import android.text.Html
import com.galronix.app.crm.Constant
import com.galronix.app.crm.LocalUtil
import com.galronix.app.crm.R
import com.galronix.app.lib.common.bean.MsgBean
import com.galronix.app.lib.ui.recyclerview.BaseRecyclerAdapter
import com.galronix.app.lib.ui.recyclerview.RecyclerHolder
import kotlinx.android.synthetic.main.item_msg.view.*

class MsgAdapter(recyclerView: RecyclerView, msgBeans:ArrayList<MsgBean>, layoutId:Int):BaseRecyclerAdapter<MsgBean>(recyclerView,msgBeans,layoutId){
    override fun convert(holder: RecyclerHolder, item: MsgBean, position: Int, isScrolling: Boolean) {
        val icon=holder.itemView.msgIcon
        val title=holder.itemView.msgTitle
        val des=holder.itemView.msgDes
        val detail=holder.itemView.detail

        // A null notice_content sets no text, so the description shows empty.
        des.text=item.notice_content?.let { LocalUtil.getNoticeContent(holder.itemView.context, it) }
        detail.text= Html.fromHtml(mContext.getString(R.string.detail))

        // Only these three types set an icon and title here.
        when(item.notice_type){
            Constant.TASK_DISPATCH_TYPE->{
                icon?.setImageResource(R.mipmap.task_dispatch)
                title?.setText(R.string.task_dispatch)
            }
            Constant.AUDIT_INFORM_TYPE ->{
                icon?.setImageResource(R.mipmap.audit_inform)
                title?.setText(R.string.audit_inform)
            }
            Constant.DEMAND_DISPATCH_TYPE->{
                icon?.setImageResource(R.mipmap.demand_dispatch)
                title?.setText(R.string.demand_dispatch)
            }
        }
    }
}
