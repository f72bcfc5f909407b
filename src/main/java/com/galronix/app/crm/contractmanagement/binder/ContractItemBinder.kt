/*
 * Renders a ContractItem as one row of a MultiType list. onCreateViewHolder inflates
 * item_contract_info and wraps it in a holder that looks up its five views once, and
 * onBindViewHolder copies the item's fields into those views. The context given at construction is
 * used only to resolve the description colour.
 */
package com.galronix.app.crm.contractmanagement.binder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.galronix.app.crm.contractmanagement.R
import me.drakeet.multitype.ItemViewBinder

/**
 * 二级布局适配器
 */
class ContractItemBinder(context: Context) : ItemViewBinder<ContractItem, ContractItemBinder.ContractTwoHolder>() {
    var mContext: Context = context

    class ContractTwoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each lookup is cast as nullable, so a layout without one of these ids leaves that field
         * null, and the matching safe call in onBindViewHolder is skipped.
         */
        var mIcon: ImageView? = itemView.findViewById<View>(R.id.icon) as ImageView?
        var mContent: TextView? = itemView.findViewById<View>(R.id.content) as TextView?
        var mLine: TextView? = itemView.findViewById<View>(R.id.line) as TextView?
        var mSpace: TextView? = itemView.findViewById<View>(R.id.space) as TextView?
        var mDes: TextView? = itemView.findViewById<View>(R.id.des) as TextView?
    }

    override fun onBindViewHolder(holder: ContractTwoHolder, item: ContractItem) {
        holder.mIcon?.setImageResource(item.mItemIconRes)
        holder.mContent?.setText(item.mItemTitle)

        holder.mLine?.visibility = item.mLineVisible
        holder.mSpace?.visibility = item.mSpaceVisible
        holder.mDes?.setText(item.mItemDes)
        // mItemDesColor is treated as a colour resource id and resolved through the stored context
        // before it is applied.
        holder.mDes?.setTextColor(mContext.resources.getColor(item.mItemDesColor))

    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ContractTwoHolder {
        val root = inflater.inflate(R.layout.item_contract_info, parent, false)
        return ContractTwoHolder(root)

    }


}
