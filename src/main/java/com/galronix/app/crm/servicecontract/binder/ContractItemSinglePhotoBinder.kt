/*
 * Draws one photo URL into an ImageView with Glide. It hands the same URL string back to the
 * listener when the image is tapped, which lets the parent binder find the photo's position in its
 * list.
 */
package com.galronix.app.crm.servicecontract.binder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.galronix.app.crm.servicecontract.R
import com.galronix.app.lib.common.base.ItemClickListener

import me.drakeet.multitype.ItemViewBinder

class ContractItemSinglePhotoBinder(context: Context, listener: ItemClickListener<String>) :
    ItemViewBinder<String, ContractItemSinglePhotoBinder.ContractSinglePhotoHolder>() {
    var mContext: Context = context
    var mListener: ItemClickListener<String> = listener
    override fun onBindViewHolder(holder: ContractSinglePhotoHolder, item: String) {
        // Loading into the same ImageView through Glide replaces any earlier request on that view,
        // so a recycled holder does not show the old photo once its load finishes.
        Glide.with(holder.mIcon).load(item).into(holder.mIcon)
        // The click handler captures this bind's item, so it is set again on each bind to report
        // the URL the view now shows.
        holder.mIcon.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mListener.onItemClick(item)
            }

        })
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ContractSinglePhotoHolder {
        var view = LayoutInflater.from(mContext).inflate(R.layout.contract_upload_pager_item, null)
        return ContractSinglePhotoHolder(view)
    }

    class ContractSinglePhotoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mIcon: ImageView = itemView.findViewById<ImageView>(R.id.iv_icon)
    }
}
