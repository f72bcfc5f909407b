/*
 * Shows one ContractPhotosItem as a three-column grid of its photo URLs, nested in the row's own
 * RecyclerView. Each URL is drawn by ContractItemSinglePhotoBinder. A tap on a thumbnail opens a
 * PicturePreviewDialog at that photo, and a tap on any page closes it. A tap on the row outside
 * the grid passes the whole item to mListener.
 */
package com.galronix.app.crm.servicecontract.binder

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.galronix.app.crm.servicecontract.R
import com.galronix.app.lib.common.base.ItemClickListener
import com.galronix.app.lib.ui.dialog.PageClickListener
import com.galronix.app.lib.ui.dialog.PicturePreviewDialog

import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.MultiTypeAdapter

class ContractItemPhotosBinder(context: Context, listener: ItemClickListener<ContractPhotosItem>) :
    ItemViewBinder<ContractPhotosItem, ContractItemPhotosBinder.ContractPohtosHolder>() {
    var mContext: Context = context
    var mListener: ItemClickListener<ContractPhotosItem> = listener
    override fun onBindViewHolder(holder: ContractPohtosHolder, item: ContractPhotosItem) {

        // A new adapter is built on each bind, so a recycled holder never keeps the photos or
        // click handler of the item it showed before.
        var adapter = MultiTypeAdapter()
        adapter.register(String::class.java, ContractItemSinglePhotoBinder(mContext, object : ItemClickListener<String> {
            override fun onItemClick(t: String) {
                // indexOf returns the first match, so with duplicate URLs the preview opens at the
                // first copy, e.g. list [a, b, a] and a tap on the third gives index 0.
                var index = item.photoList.indexOf(t)
                val dialog = PicturePreviewDialog(mContext, item.photoList, index)
                dialog.setPageOnClick(object : PageClickListener {
                    override fun click(index: Int) {
                        dialog.dismiss()
                    }
                })
                dialog.show()

            }

        }))
        adapter.items = item.photoList
        // mPhotos is null when the layout lacks recycleView_photos, and then the ?. calls leave
        // the grid empty.
        holder.mPhotos?.adapter = adapter
        holder.mPhotos?.layoutManager =
            GridLayoutManager(mContext, 3)
        adapter.notifyDataSetChanged()
        // The row listener is replaced on every bind, so it always reports the item bound last.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mListener.onItemClick(item)
            }

        })
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ContractPohtosHolder {
        var view = inflater.inflate(R.layout.item_service_contract_photo, parent, false)
        return ContractPohtosHolder(view)
    }

    class ContractPohtosHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mPhotos: RecyclerView? = itemView.findViewById<RecyclerView>(R.id.recycleView_photos)
    }
}
