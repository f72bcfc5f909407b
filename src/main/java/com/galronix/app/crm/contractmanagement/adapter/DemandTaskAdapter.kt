/*
 * Binds each demand-task bean to a list row: requirement name, work date, crop, dispatch team,
 * field count, a photo grid and a state icon. BaseRecyclerAdapter calls convert for each row. Taps
 * on the delete icon and on the team label go to the RequireItemListener. Tapping a photo opens a
 * preview dialog over all of that row's photos.
 */
package com.galronix.app.crm.contractmanagement.adapter

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.galronix.app.crm.contractmanagement.Constant
import com.galronix.app.crm.contractmanagement.LocalUtil
import com.galronix.app.crm.contractmanagement.R
import com.galronix.app.crm.contractmanagement.RequireItemListener
import com.galronix.app.crm.contractmanagement.bean.DemandTaskBean
import com.galronix.app.crm.contractmanagement.binder.ContractItemSinglePhotoBinder
import com.galronix.app.lib.common.base.ItemClickListener
import com.galronix.app.lib.ui.dialog.PageClickListener
import com.galronix.app.lib.ui.dialog.PicturePreviewDialog
import com.galronix.app.lib.ui.recyclerview.BaseRecyclerAdapter
import com.galronix.app.lib.ui.recyclerview.RecyclerHolder

import java.text.SimpleDateFormat
import java.util.Date

import me.drakeet.multitype.MultiTypeAdapter

class DemandTaskAdapter(recyclerView: RecyclerView,
                        demandTasks: ArrayList<DemandTaskBean>,
                        layoutId: Int,
                        listener: RequireItemListener) : BaseRecyclerAdapter<DemandTaskBean>(recyclerView, demandTasks, layoutId) {

    var mListener: RequireItemListener = listener

    /**
     * Views are looked up and text, visibility and listeners are set again on every bind, so a
     * reused row view does not keep the previous item's content.
     */
    override fun convert(holder: RecyclerHolder, item: DemandTaskBean, position: Int, isScrolling: Boolean) {
        var demandTypeTV = holder.itemView.findViewById<TextView>(R.id.demandType)
        var time = holder.itemView.findViewById<TextView>(R.id.time)
        var cropTv = holder.itemView.findViewById<TextView>(R.id.crop)
        var dispatchGroup = holder.itemView.findViewById<TextView>(R.id.dispatch_group)
        var delete = holder.itemView.findViewById<ImageView>(R.id.iv_delete)
        var iv = holder.itemView.findViewById<ImageView>(R.id.iv)
        var patch = holder.itemView.findViewById<RelativeLayout>(R.id.patch)
        var patchNum = holder.itemView.findViewById<TextView>(R.id.patch_num)
        val recyclerView = holder.itemView.findViewById<RecyclerView>(R.id.recycleView_photos)


        demandTypeTV.text = item.requirements_name
        // work_date_miles is a string of epoch milliseconds. It is parsed with toLong and shown as
        // yyyy-MM-dd in the default time zone. A non-numeric value throws NumberFormatException.
        if (!TextUtils.isEmpty(item.work_date_miles)){
            val format = SimpleDateFormat("yyyy-MM-dd")
            time.text = format.format(Date(item.work_date_miles.toLong()))
        } else {
            // Cleared explicitly because the row view may have shown another item's date.
            time.text = ""
        }

        // The team name is inserted into a resource template and rendered as HTML, so the template
        // can carry styling markup.
        val format = String.format(mContext.getString(R.string.dispatch_group), item.team_name)
        dispatchGroup.text = Html.fromHtml(format)
        // A row with no team hides the label, so the team click set below cannot be triggered.
        if(TextUtils.isEmpty(item.team_name)){
            dispatchGroup.visibility = View.GONE
        }else{
            dispatchGroup.visibility = View.VISIBLE
        }


        // Crop names go through LocalUtil, so preset names appear localized and other names appear
        // unchanged.
        cropTv.text = String.format(mContext.getString(R.string.crop), LocalUtil.getPresetCrop(holder.itemView.context, item.crop_type))
        // With no fields the adapter is removed, so photos from a reused row do not remain.
        if (item.field_list == null||item.field_list.size==0){
            recyclerView.adapter = null
        }else{
            // A new MultiTypeAdapter and grid layout manager are created on every bind.
            val items = MultiTypeAdapter()
            val pathList = ArrayList<String>()
            // pathList keeps field order, and its indices set the preview's start page.
            for (i in 0 until item.field_list.size) {
                pathList.add(item.field_list[i].field_pic)
            }
            // 点击图片打开预览，翻页点击时关闭
            items.register<String>(String::class.java, ContractItemSinglePhotoBinder(mContext, object : ItemClickListener<String> {
                override fun onItemClick(t: String) {
                    // indexOf returns the first match, so duplicate photo paths always open at the
                    // first copy.
                    var index = pathList.indexOf(t)
                    val dialog = PicturePreviewDialog(mContext, pathList, index)
                    dialog.setPageOnClick(object : PageClickListener {
                        override fun click(p0: Int) {
                            dialog.dismiss()
                        }
                    })
                    dialog.show()
                }
            }))
            items.items = pathList
            recyclerView.adapter = items
            // Four columns: for example, six photos fill two rows of four and two.
            recyclerView.layoutManager = GridLayoutManager(mContext, 4)
        }


        // field_count is read separately from field_list, so the patch block can show a count even
        // when no photos are listed.
        if (item.field_count == 0) {
            patch.visibility = View.GONE
        } else {
            patch.visibility = View.VISIBLE
        }
        patchNum.text = String.format(mContext.getString(R.string.patch_num), item.field_count)

        // requirement_state is a string parsed to Int. State 1 shows delete and the undispatched
        // icon. States 2 and 3 show the executing icon. State 4 also hides the patch block. Any
        // other value leaves delete and the icon as the previous bind set them.
        var state: Int = item.requirement_state.toInt()
        if (state == Constant.WAIT_DISPATCH_TEAM) {
            delete.visibility = View.VISIBLE
            iv.setImageResource(R.mipmap.undispatch_bottom)
        } else if (state == Constant.EXCUTING || state == Constant.WAIT_DISPTAC_MEMBER) {
            delete.visibility = View.GONE
            iv.setImageResource(R.mipmap.excuting)
        } else if (state == Constant.FINISHED) {
            delete.visibility = View.GONE
            iv.setImageResource(R.mipmap.finish_bottom)
            patch.visibility = View.GONE
        }

        // The listener is set on each bind so it captures the current item's requirement_id.
        delete.setOnClickListener({
            if (mListener != null){
                mListener.onDelateRequireClick(item.requirement_id)
            }
        })

        dispatchGroup.setOnClickListener({
            if (mListener != null){
                mListener.onFlyGroupClick(item.team_id,item.team_name)
            }
        })

    }

}
