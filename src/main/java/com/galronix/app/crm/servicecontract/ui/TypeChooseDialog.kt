/*
 * Shows a centered dialog listing two type options for one contract field and reports the option
 * the user picks. Everything is built in the constructor: initView inflates the layout and sizes
 * the window, then setAttribute fills a list chosen by editType and binds it to the RecyclerView.
 * An option is marked checked when its constant equals the passed type. A tap forwards the chosen
 * TypeBean to the caller's listener and closes the dialog, so the caller learns of the choice only
 * through that callback.
 */
package com.galronix.app.crm.servicecontract.ui

import android.app.Dialog
import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import com.galronix.app.crm.servicecontract.Constant
import com.galronix.app.crm.servicecontract.R
import com.galronix.app.crm.servicecontract.bean.TypeBean
import com.galronix.app.crm.servicecontract.binder.TypeChooseAdapter
import com.galronix.app.crm.servicecontract.enums.ContractType
import com.galronix.app.lib.common.base.ItemClickListener
import com.galronix.app.lib.common.utils.AndroidUtil
import com.galronix.app.lib.ui.recyclerview.BaseRecyclerAdapter
import com.galronix.app.lib.ui.recyclerview.RecyclerViewDivider

/**
 * editType picks which pair of options is shown, and type is the value currently stored for the
 * field; it is compared against each option's constant.
 */
class TypeChooseDialog(context: Context, val editType: ContractType, val type: Int, val listener: ItemClickListener<TypeBean>)
    : Dialog(context, R.style.CommonDialog) {

    init {
        initView()
    }

    fun initView() {
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_choose_type, null))

        val window = window
        val wl = window!!.attributes
        // The width is the device width minus the dp2px result for 80, which leaves a margin on
        // both sides. The height wraps the list.
        wl.width = AndroidUtil.getDeviceWidth(context).toInt() - AndroidUtil.dp2px(80)
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT
        wl.gravity = Gravity.CENTER
        // This must run after setContentView, because setAttribute looks up the title and
        // recyclerview views in the inflated layout.
        setAttribute()
    }

    fun setAttribute() {
        val list = ArrayList<TypeBean>()

        // Any other ContractType leaves the list empty and keeps the layout's own title, so the
        // dialog opens with no options.
        when (editType) {
            ContractType.CARDINFO -> {
                findViewById<TextView>(R.id.title).text = context.getString(R.string.card_type)
                // Each TypeBean holds a label, a checked flag and the constant returned on
                // selection. If type matches neither constant, no option starts checked.
                list.add(TypeBean(context.getString(R.string.card), type == Constant.TYPE_IDCARD, Constant.TYPE_IDCARD))
                list.add(TypeBean(context.getString(R.string.organize), type == Constant.TYPE_ORGANIZE, Constant.TYPE_ORGANIZE))
            }
            ContractType.WORK_COUNT -> {
                findViewById<TextView>(R.id.title).text = context.getString(R.string.work_type)
                list.add(TypeBean(context.getString(R.string.single), type == Constant.TYPE_SINGLE_TIME, Constant.TYPE_SINGLE_TIME))
                list.add(TypeBean(context.getString(R.string.year), type == Constant.TYPE_YEAR, Constant.TYPE_YEAR))
            }
            ContractType.CONTRACT_MONEY ->{
                findViewById<TextView>(R.id.title).text = context.getString(R.string.price_type)
                list.add(TypeBean(context.getString(R.string.unit_price), type == Constant.TYPE_SIGNLE, Constant.TYPE_SIGNLE))
                list.add(TypeBean(context.getString(R.string.total_price), type == Constant.TYPE_TOTAL, Constant.TYPE_TOTAL))
            }
            else -> {
            }
        }


        // The adapter gets the same RecyclerView it is then attached to, together with the
        // item_type row layout.
        val adapter = TypeChooseAdapter(findViewById<RecyclerView>(R.id.recyclerview), list, R.layout.item_type)
        findViewById<RecyclerView>(R.id.recyclerview).adapter = adapter
        findViewById<RecyclerView>(R.id.recyclerview).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.recyclerview).addItemDecoration(RecyclerViewDivider(context, 0))

        adapter.addOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener<TypeBean> {
            override fun onItemClick(view: View?, bean: TypeBean, position: Int) {
                // The listener runs before dismiss, so the caller receives the bean while the
                // dialog is still on screen.
                listener.onItemClick(bean)
                dismiss()
            }
        })
    }
}
