/*
 * Binds one Worker per row by putting the worker's real name and phone into a single text view
 * through the R.string.worker format, rendered with Html.fromHtml so markup in that resource takes
 * effect.
 */
package com.galronix.app.crm.taskdispatch.adapter

import android.support.v7.widget.RecyclerView
import android.text.Html
import android.widget.TextView

import com.galronix.app.crm.taskdispatch.R
import com.galronix.app.crm.taskdispatch.bean.Worker
import com.galronix.app.lib.ui.recyclerview.BaseRecyclerAdapter
import com.galronix.app.lib.ui.recyclerview.RecyclerHolder

class WorkerAdapter constructor (recyclerView: RecyclerView, list: ArrayList<Worker>, layoutId:Int) : BaseRecyclerAdapter<Worker>(recyclerView, list, layoutId) {
    override fun convert(holder: RecyclerHolder, item: Worker, position: Int, isScrolling: Boolean) {
        val tvWoker:TextView = holder.itemView.findViewById(R.id.tvWoker)
        // real_name fills the first format argument and phone the second, so their order must
        // match the placeholders in R.string.worker.
        val name = String.format(mContext.getString(R.string.worker), item.real_name, item.phone)
        tvWoker!!.setText(Html.fromHtml(name))
    }

}
