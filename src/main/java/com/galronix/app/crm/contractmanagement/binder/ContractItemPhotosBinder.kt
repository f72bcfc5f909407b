/*
 * Renders a ContractPhotosItem as a titled row that holds a three-column grid of photos. Each bind
 * builds a fresh nested MultiTypeAdapter, which hands String entries to
 * ContractItemSinglePhotoBinder. Tapping a photo opens PicturePreviewDialog over the whole list at
 * that photo's index. Tapping any preview page dismisses the dialog.
 */
package com.galronix.app.crm.contractmanagement.binder

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.galronix.app.crm.contractmanagement.R
import com.galronix.app.lib.common.base.ItemClickListener
import com.galronix.app.lib.ui.dialog.PageClickListener
import com.galronix.app.lib.ui.dialog.PicturePreviewDialog
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.MultiTypeAdapter

class ContractItemPhotosBinder(context: Context) : ItemViewBinder<ContractPhotosItem, ContractItemPhotosBinder.ContractPohtosHolder>() {
    var mContext: Context = context

    class ContractPohtosHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mPhotos: RecyclerView? = itemView.findViewById<View>(R.id.recycleView_photos) as RecyclerView?
        var mTitle: TextView = itemView.findViewById<View>(R.id.tv_title) as TextView
    }

    override fun onBindViewHolder(holder: ContractPohtosHolder, item: ContractPhotosItem) {
        // A new adapter on every bind keeps the click callback tied to the item being bound,
        // because a recycled holder is later rebound to other items.
        val multiTypeAdapter = MultiTypeAdapter()
        // 点击图片打开预览，点击预览页关闭
        multiTypeAdapter.register(String::class.java, ContractItemSinglePhotoBinder(mContext, object : ItemClickListener<String> {

            override fun onItemClick(photo: String) {
                // indexOf returns the first match, so duplicate strings open at the earliest copy:
                // in the list [a, b, a], tapping the third photo opens the preview at 0.
                var position = item.mPhotoList.indexOf(photo)
                val picturePreviewDialog = PicturePreviewDialog(mContext, item.mPhotoList, position)

                // The listener ignores the page position and closes the dialog on a tap on any
                // page.
                picturePreviewDialog.setPageOnClick(object : PageClickListener {
                    override fun click(position: Int) {
                        picturePreviewDialog.dismiss()
                    }
                })

                picturePreviewDialog.show()
            }

        }))
        holder.mTitle.setText(item.mItemTitle)

        multiTypeAdapter.setItems(item.mPhotoList)
        holder.mPhotos?.adapter = multiTypeAdapter
        // A span count of 3 puts three photos in each row, so seven photos take three rows.
        holder.mPhotos?.layoutManager = GridLayoutManager(mContext, 3)
        multiTypeAdapter.notifyDataSetChanged()

    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ContractPohtosHolder {
        val root = inflater.inflate(R.layout.item_contract_photo_info, parent, false)
        return ContractPohtosHolder(root)

    }

}
