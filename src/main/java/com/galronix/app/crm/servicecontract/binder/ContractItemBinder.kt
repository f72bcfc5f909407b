/*
 * Binds ContractItem rows into a MultiType RecyclerView list. onCreateViewHolder inflates
 * item_service_contract, and the holder looks up its five views once. onBindViewHolder then fills
 * those views from an item and forwards row clicks to the supplied ItemClickListener.
 */
package com.galronix.app.crm.servicecontract.binder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.galronix.app.crm.servicecontract.R
import com.galronix.app.lib.common.base.ItemClickListener

import me.drakeet.multitype.ItemViewBinder

class ContractItemBinder(var mContext: Context,var mListener: ItemClickListener<ContractItem>)
    : ItemViewBinder<ContractItem, ContractItemBinder.ContractTwoHolder>() {

    override fun onBindViewHolder(
        holder: ContractTwoHolder,
        item: ContractItem) {

        // The ?. calls skip any view whose id was not found in the inflated layout.
        holder.mIcon?.setImageResource(item.mItemIconRes)
        holder.mContent?.setText(item.mItemTitle)
        holder.mLine?.setVisibility(item.mLineVisible)
        holder.mSpace?.setVisibility(item.mSpaceVisible)
        holder.mDes?.text = item.mItemDes
        // mItemDesColor is looked up as a colour resource id, not used as an ARGB value.
        holder.mDes?.setTextColor(mContext.resources.getColor(item.mItemDesColor))
        // A new listener is set on every bind, replacing the one from the row's previous item, so
        // a recycled view reports the item it now shows.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mListener.onItemClick(item)
            }
        })
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ContractTwoHolder {
        // attachToRoot is false because the RecyclerView adds the view itself; parent is still
        // passed so layout params are built against it.
        val root = inflater.inflate(R.layout.item_service_contract, parent, false)
        return ContractTwoHolder(root)
    }

    class ContractTwoHolder constructor(itemView: View)
        : RecyclerView.ViewHolder(itemView){

        var mContent: TextView? = null
        var mDes: TextView? = null
        var mIcon: ImageView? = null
        var mLine: TextView? = null
        var mSpace: TextView? = null

        /**
         * Views are found once per holder here, so each later bind reuses them without further
         * lookups.
         */
        init {
            mContent = itemView.findViewById(R.id.content)
            mDes= itemView.findViewById(R.id.des)
            mIcon = itemView.findViewById(R.id.icon)
            mLine= itemView.findViewById(R.id.line)
            mSpace= itemView.findViewById(R.id.space)
    }

    }

}
