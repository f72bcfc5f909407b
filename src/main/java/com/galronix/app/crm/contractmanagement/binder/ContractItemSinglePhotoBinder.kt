/*
 * Shows one photo string as an image cell. onCreateViewHolder inflates item_photo.
 * onBindViewHolder loads the string with Glide and forwards taps to the listener given at
 * construction, passing the same string back.
 */
package com.galronix.app.crm.contractmanagement.binder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.galronix.app.crm.contractmanagement.R
import com.galronix.app.lib.common.base.ItemClickListener
import me.drakeet.multitype.ItemViewBinder

class ContractItemSinglePhotoBinder(context: Context, listener: ItemClickListener<String>) : ItemViewBinder<String, ContractItemSinglePhotoBinder.ContractSinglePhotoHolder>() {

    var mContext: Context
    var mListener: ItemClickListener<String>

    init {
        mContext = context
        mListener = listener
    }

    override fun onBindViewHolder(holder: ContractSinglePhotoHolder, item: String) {
        // Passing the view to Glide.with ties the request to that view, and loading into the same
        // view replaces any earlier request when the holder is recycled.
        Glide.with(holder.mIcon).load(item).into(holder.mIcon)

        // The lambda captures the item from this bind, so a rebind replaces the listener and a
        // recycled cell reports its current photo.
        holder.mIcon.setOnClickListener {
            mListener.onItemClick(item)
        }

    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ContractItemSinglePhotoBinder.ContractSinglePhotoHolder {
        val root = inflater.inflate(R.layout.item_photo, parent, false)
        return ContractSinglePhotoHolder(root)

    }

    class ContractSinglePhotoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mIcon: ImageView = itemView.findViewById<View>(R.id.iv_icon) as ImageView
    }
}
