/*
 * Binds each demand to a list row, showing its type, work date, localized crop and contract
 * number, and passes the row's dispatch and contract-number taps to the given listener. The click
 * listeners are set again on every bind, so they capture the item now shown in the row.
 */
package com.galronix.app.crm.demanddispatch.adapter

import android.support.v7.widget.RecyclerView
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.galronix.app.crm.demanddispatch.DemandDispatchListener
import com.galronix.app.crm.demanddispatch.LocalUtil
import com.galronix.app.crm.demanddispatch.R
import com.galronix.app.crm.demanddispatch.bean.DemandBean
import com.galronix.app.lib.common.utils.LimitClick
import com.galronix.app.lib.ui.recyclerview.BaseRecyclerAdapter
import com.galronix.app.lib.ui.recyclerview.RecyclerHolder
import java.text.SimpleDateFormat
import java.util.Date

class DemandDispatchAdapter(recyclerview: RecyclerView, datas: ArrayList<DemandBean>, layoutId:Int,var mListener: DemandDispatchListener):
        BaseRecyclerAdapter<DemandBean>(recyclerview, datas, layoutId) {
    override fun convert(holder: RecyclerHolder, item: DemandBean, position: Int, isScrolling: Boolean) {
        val demandType = holder.itemView.findViewById<TextView>(R.id.demandType)
        val time = holder.itemView.findViewById<TextView>(R.id.time)
        val crop = holder.itemView.findViewById<TextView>(R.id.crop)
        val contractnum = holder.itemView.findViewById<TextView>(R.id.contractnum)
        val dispatch= holder.itemView.findViewById<Button>(R.id.dispatch)

        demandType.text = item.requirements_name
        if (!TextUtils.isEmpty(item.work_date_miles)) {
            // work_date_miles is read as epoch milliseconds and formatted in the device's default
            // time zone; a non-numeric value makes toLong throw NumberFormatException.
            time.text = SimpleDateFormat("yyyy-MM-dd").format(Date(item.work_date_miles.toLong()))
        } else {
            // A recycled row would otherwise keep the date of the demand it showed before.
            time.text = ""
        }
        crop.text=java.lang.String.format(mContext.getString(R.string.crop), LocalUtil.getPresetCrop(holder.itemView.context,item.crop_type))
        // The string resource is formatted with the contract code and then parsed as HTML, so
        // markup in the resource is rendered as styled text.
        contractnum.text=Html.fromHtml(java.lang.String.format(mContext.getString(R.string.contract_num1),LocalUtil.getPresetCrop(holder.itemView.context,item.contract_code)))

        dispatch.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View) {
                // When LimitClick reports the tap as too frequent, it is dropped and the listener
                // is not called.
                if (LimitClick.isFrequentClick(p0)) {
                    return
                }
                mListener.onDispatchClick(item)
            }

        })

        contractnum.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // Unlike the dispatch button, contract-number taps reach the listener without the
                // frequent-click check.
                mListener.onContractNumClick(item)
            }

        })
    }
}
