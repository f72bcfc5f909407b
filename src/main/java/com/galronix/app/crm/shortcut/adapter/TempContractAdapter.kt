/*
 * Binds temporary contract entries to list rows showing the contract code, requirement name, work
 * date, pilot and an HTML-formatted customer line. Tapping the customer line opens the dialer with
 * the contact number filled in. Tapping the finish button reports the item to the listener, but
 * LimitClick drops repeated taps. The type string given at construction is the same for every row
 * and decides whether the finish button is hidden.
 */
package com.galronix.app.crm.shortcut.adapter

import android.content.Intent
import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.galronix.app.crm.shortcut.R
import com.galronix.app.crm.shortcut.bean.TempContractBean
import com.galronix.app.lib.common.base.ItemClickListener
import com.galronix.app.lib.common.utils.LimitClick
import com.galronix.app.lib.ui.recyclerview.BaseRecyclerAdapter
import com.galronix.app.lib.ui.recyclerview.RecyclerHolder

import java.text.SimpleDateFormat
import java.util.Date

/**
 * listener and type are copied into fields in init. convert and its click handlers then read those
 * fields.
 */
class TempContractAdapter(recyclerView: RecyclerView, list: ArrayList<TempContractBean>, layoutId: Int, listener: ItemClickListener<TempContractBean>, type:String?)
    : BaseRecyclerAdapter<TempContractBean>(recyclerView, list, layoutId) {
    var mListener: ItemClickListener<TempContractBean>
    var type:String? = null

    init {
        mListener = listener
        this.type = type
    }

    override fun convert(holder: RecyclerHolder, item: TempContractBean, position: Int, isScrolling: Boolean) {
        val demandName = holder.itemView.findViewById<TextView>(R.id.demandName)
        val contractNum = holder.itemView.findViewById<TextView>(R.id.contract_num)
        val time = holder.itemView.findViewById<TextView>(R.id.time)
        val contactInfo = holder.itemView.findViewById<TextView>(R.id.contactInfo)
        val pilot = holder.itemView.findViewById<TextView>(R.id.pilot)
        val finishReq = holder.itemView.findViewById<TextView>(R.id.finish_req)

        // The contract code is inserted into the contractnum format resource.
        contractNum.text = String.format(mContext.getString(R.string.contractnum), item.contract_code)
        demandName.text = item.requirement_name
        // Same rule as the requirement list: text with "-" is shown as is, other text is parsed as
        // epoch milliseconds, and an empty date clears the view.
        if (!TextUtils.isEmpty(item.work_date)) {
            if (item.work_date.contains("-")) {
                time.text = item.work_date
            } else {
                time.text = SimpleDateFormat("yyyy-MM-dd").format(Date(item.work_date.toLong()))
            }
        } else {
            time.text = ""
        }

        // type is shared by every row, so either every bound row hides the finish button or none
        // is touched. Untouched rows keep the visibility set in the layout.
        if (TextUtils.equals(type, "F")) {
            finishReq.visibility = View.GONE
        }

        pilot.text = String.format(mContext.getString(R.string.pilot), item.op_name)
        // The customerName format takes the name first and then the number. The result is parsed
        // as HTML, so markup in the resource or in those fields is rendered instead of shown as
        // text.
        contactInfo.text = Html.fromHtml(String.format(mContext.getString(R.string.customerName), item.customer_name, item.contact_tel))

        contactInfo.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // An empty number returns early, so the dialer never opens with a bare "tel:" URI.
                if (TextUtils.isEmpty(item.contact_tel)) {
                    return
                }
                // ACTION_DIAL only opens the dialer with the number filled in. The user still
                // places the call, so no call permission is needed.
                val intent = Intent(
                        Intent.ACTION_DIAL,
                        Uri.parse("tel:" + item.contact_tel)
                )
                context.startActivity(intent)
            }
        })

        finishReq.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // LimitClick.isFrequentClick is given the tapped view. A tap it reports as too
                // frequent returns before the listener sees it.
                if (LimitClick.isFrequentClick(v)) {
                    return
                }
                if (null != mListener) {
                    mListener.onItemClick(item)
                }
            }
        })
    }
}
