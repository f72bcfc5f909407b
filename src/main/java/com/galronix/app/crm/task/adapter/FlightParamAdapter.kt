/*
 * Binds each UavParameter to a list row showing its name resource and value. A nonzero
 * valueUnitResId is used as a format string that wraps the value with its unit; 0 means no unit,
 * so the value is shown as it is.
 */
package com.galronix.app.crm.task.adapter

import android.support.v7.widget.RecyclerView

import com.galronix.app.crm.R
import com.galronix.app.lib.common.bean.UavParameter
import com.galronix.app.lib.ui.recyclerview.BaseRecyclerAdapter
import com.galronix.app.lib.ui.recyclerview.RecyclerHolder

/**
 *Function：测绘、飞防参数控制台
 */

class FlightParamAdapter : BaseRecyclerAdapter<UavParameter> {
    constructor(recycleView: RecyclerView, datas: ArrayList<UavParameter>, itemLayoutId: Int) : super(recycleView, datas, itemLayoutId)

    override fun convert(holder: RecyclerHolder, item: UavParameter, position: Int, isScrolling: Boolean) {
        holder.setText(R.id.tvKey, item.nameResId)
        if (item.valueUnitResId == 0)
            holder.setText(R.id.tvValue, item.value)
        else
            holder.setText(R.id.tvValue, context.getString(item.valueUnitResId, item.value))
    }
}
