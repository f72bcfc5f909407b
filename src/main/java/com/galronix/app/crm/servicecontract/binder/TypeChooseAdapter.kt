/*
 * Shows a list of type choices, each with its description and a choose icon. The icon's selected
 * state mirrors the bean's mIsSelect, which state-based drawables can use to show a mark. The
 * adapter only reads mIsSelect and never changes it.
 */
package com.galronix.app.crm.servicecontract.binder

import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView

import com.galronix.app.crm.servicecontract.R
import com.galronix.app.crm.servicecontract.bean.TypeBean
import com.galronix.app.lib.ui.recyclerview.BaseRecyclerAdapter
import com.galronix.app.lib.ui.recyclerview.RecyclerHolder

import java.util.ArrayList

class TypeChooseAdapter(
    recyclerView: RecyclerView,
    list: ArrayList<TypeBean>,
    layoutId: Int
) : BaseRecyclerAdapter<TypeBean>(recyclerView, list, layoutId) {
    override fun convert(holder: RecyclerHolder, item: TypeBean, position: Int, isScrolling: Boolean) {
        var textView = holder.itemView.findViewById<TextView>(R.id.type)
        textView.text = item.mTypeDes
        var select = holder.itemView.findViewById<ImageView>(R.id.choose)
        // Set on every bind, so a recycled row never keeps the selected state of the row it showed
        // before.
        select.isSelected = item.mIsSelect
    }
}
