/*
 * Binds each temporary-contract requirement to a list row that shows its name, contract code, work
 * date, pilot and crop. Tapping the row's finish image hands the item to a listener.
 * BaseRecyclerAdapter calls convert for each row it binds. The row's views are looked up again on
 * every bind rather than cached in the holder.
 */
package com.galronix.app.crm.shortcut.adapter

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.galronix.app.crm.shortcut.R
import com.galronix.app.crm.shortcut.bean.TempContractReqBean
import com.galronix.app.lib.common.base.ItemClickListener
import com.galronix.app.lib.ui.recyclerview.BaseRecyclerAdapter
import com.galronix.app.lib.ui.recyclerview.RecyclerHolder

import java.text.SimpleDateFormat
import java.util.Date

class RequirementAdapter(recyclerView: RecyclerView, list: ArrayList<TempContractReqBean>, layoutId: Int, listener: ItemClickListener<TempContractReqBean>)
    : BaseRecyclerAdapter<TempContractReqBean>(recyclerView, list, layoutId) {

    /**
     * The click handlers set in convert read this field when the tap happens, not when the row is
     * bound. Assigning a new listener therefore also affects rows that are already on screen.
     */
    var mListener = listener

    override fun convert(holder: RecyclerHolder, item: TempContractReqBean, position: Int, isScrolling: Boolean) {
        val demandName = holder.itemView.findViewById<TextView>(R.id.requireName)
        val time = holder.itemView.findViewById<TextView>(R.id.time)
        val crop = holder.itemView.findViewById<TextView>(R.id.crop)
        val pilot = holder.itemView.findViewById<TextView>(R.id.pilot)
        val finishReq = holder.itemView.findViewById<ImageView>(R.id.finish_req)
        val tempContract = holder.itemView.findViewById<TextView>(R.id.temp_contract)

        demandName.text = item.requirements_name

        // The contract code is inserted into the temp_contract_num format string, so the row shows
        // the code inside that resource's wording.
        tempContract.text = String.format(context.getString(R.string.temp_contract_num), item.contract_code)
        // A work_date containing "-" is shown as is; otherwise it is read as epoch milliseconds,
        // and non-numeric text throws NumberFormatException. An empty value clears the view, so a
        // reused row shows no other item's date.
        if (!TextUtils.isEmpty(item.work_date)) {
            if (item.work_date.contains("-")) {
                time.text = item.work_date
            } else {
                time.text = SimpleDateFormat("yyyy-MM-dd").format(Date(item.work_date.toLong()))
            }
        } else {
            time.text = ""
        }
        // The pilot and crop lines are built the same way, from their own format resources.
        pilot.text = String.format(mContext.getString(R.string.pilot), item.op_name)

        crop.text = String.format(mContext.getString(R.string.crop), item.crop_type)


        // A new click listener is set on every bind and replaces the one left by the row's
        // previous item. A tap therefore always reports the item the row currently shows.
        finishReq.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                mListener.onItemClick(item)
            }
        })
    }
}
