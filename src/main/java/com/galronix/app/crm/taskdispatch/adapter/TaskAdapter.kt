/*
 * Binds one task card per TaskBean, filling the requirement name, crop, creation date, contact,
 * address and sales fields, and picks the action icon by the list type given at construction. For
 * the executing type it also fills a nested worker list through WorkerAdapter. Icon taps go to
 * TaskDispatchListener with the task's requirement_id, while taps on the contact, sales and worker
 * rows open the dialer through dial.
 */
package com.galronix.app.crm.taskdispatch.adapter

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.galronix.app.crm.taskdispatch.Constant
import com.galronix.app.crm.taskdispatch.LocalUtil
import com.galronix.app.crm.taskdispatch.R
import com.galronix.app.crm.taskdispatch.TaskDispatchListener
import com.galronix.app.crm.taskdispatch.bean.TaskBean
import com.galronix.app.lib.common.utils.AndroidUtil
import com.galronix.app.lib.common.utils.LimitClick
import com.galronix.app.lib.ui.recyclerview.BaseRecyclerAdapter
import com.galronix.app.lib.ui.recyclerview.DividerItemDecoration
import com.galronix.app.lib.ui.recyclerview.RecyclerHolder

import java.text.SimpleDateFormat
import java.util.Date

class TaskAdapter(recyclerView: RecyclerView, list: ArrayList<TaskBean>, layoutId: Int, type: Int, listener: TaskDispatchListener) :
    BaseRecyclerAdapter<TaskBean>(recyclerView, list, layoutId) {
    /**
     * Fixed per adapter: WAIT_EXCUTING or EXCUTING selects the icon, the worker list and the click
     * action; any other value sets no icon image and makes the icon tap do nothing.
     */
    var mType: Int = type;
    var mListener: TaskDispatchListener = listener

    @SuppressLint("SimpleDateFormat")
    override fun convert(holder: RecyclerHolder, item: TaskBean, position: Int, isScrolling: Boolean) {
        val nameView: TextView = holder.itemView.findViewById(R.id.rquireName)
        val cropView: TextView = holder.itemView.findViewById(R.id.crop)
        val timeView: TextView = holder.itemView.findViewById(R.id.time)
        val linkmanView: TextView = holder.itemView.findViewById(R.id.linkman)
        val workaddrView: TextView = holder.itemView.findViewById(R.id.workaddr)
        val ivView: ImageView = holder.itemView.findViewById(R.id.iv)
        val saleView: TextView = holder.itemView.findViewById(R.id.sale)
        val llWorker: RelativeLayout = holder.itemView.findViewById(R.id.llWorker)
        val rvWorker: RecyclerView = holder.itemView.findViewById(R.id.rvWorker)

        nameView.text = item.requirements_name
        cropView.text = String.format(mContext.getString(R.string.crop), LocalUtil.getPresetCrop(holder.itemView.context, item.crop_type))
        // create_at is parsed as epoch milliseconds and shown as a day in the device's default
        // time zone.
        timeView.text = SimpleDateFormat("yyyy-MM-dd").format(Date(item.create_at.toLong()))
        // The formatted text is parsed as HTML, so markup in the string resource or in the values
        // takes effect.
        linkmanView.text =
            Html.fromHtml(String.format(mContext.getString(R.string.contact_name), item.contact_name, item.contact_tel))
        workaddrView.text = String.format(mContext.getString(R.string.work_address), item.work_address)
        saleView.text = Html.fromHtml(String.format(mContext.getString(R.string.sale), item.sales_name, item.sales_tel))

        if (mType == Constant.WAIT_EXCUTING) {
            ivView.setImageResource(R.mipmap.dispatch)
        } else if (mType == Constant.EXCUTING) {
            ivView.setImageResource(R.mipmap.finishreq)
            // The worker block is hidden when op_list is null or empty, but the nested list is
            // still given an adapter below.
            if (item.op_list != null && item.op_list.size > 0) {
                llWorker.visibility = View.VISIBLE
            } else {
                llWorker.visibility = View.GONE
            }
            rvWorker.layoutManager = LinearLayoutManager(mContext)
            //移除所有itemdec
            for (i in 0 until rvWorker.itemDecorationCount) {
                rvWorker.removeItemDecorationAt(i)
            }

            // Clearing decorations first keeps a recycled card from stacking one more 5 dp divider
            // each time it is bound.
            rvWorker.addItemDecoration(DividerItemDecoration(AndroidUtil.dp2px(5)))
            val adapter = WorkerAdapter(rvWorker, item.op_list, R.layout.item_worker)

            adapter.addOnItemClickListener { view, data, i ->
                // 拨打电话
                dial(data.phone)
            }

            rvWorker.adapter = adapter
        }

        ivView.setOnClickListener {
            // Taps that LimitClick judges too frequent are dropped, so a dispatch dialog or finish
            // request is not fired twice.
            if (LimitClick.isFrequentClick(it)) {
                return@setOnClickListener
            }
            if (mType == Constant.WAIT_EXCUTING) {
                mListener.showDispatchDialog(item.requirement_id)
            } else if (mType == Constant.EXCUTING) {
                mListener.onFinishRequire(item.requirement_id)
            }
        }

        linkmanView.setOnClickListener { dial(item!!.contact_tel) }
        saleView.setOnClickListener { dial(item!!.sales_tel) }
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in; the user still has to place the
     * call.
     */
    fun dial(tel: String) {
        val dialIntent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$tel"))
        mContext.startActivity(dialIntent)
    }
}
