/*
 * Shows a bottom-anchored dialog listing teams and reports the user's choice after a confirmation
 * step. All setup happens during construction through init and initView, so the caller only needs
 * to call show. The selected position from GroupChooseAdapter indexes into mList, which is the
 * list the caller passed in. Submit with a selection opens a ConfirmDialog, and confirming calls
 * the listener and closes both dialogs.
 */
package com.galronix.app.crm.demanddispatch.ui

import android.app.Dialog
import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import com.galronix.app.crm.demanddispatch.R
import com.galronix.app.crm.demanddispatch.adapter.GroupChooseAdapter
import com.galronix.app.crm.demanddispatch.bean.GroupInfo
import com.galronix.app.lib.common.base.ItemClickListener
import com.galronix.app.lib.common.config.AppConfig
import com.galronix.app.lib.common.utils.AndroidUtil
import com.galronix.app.lib.ui.dialog.BaseDialog
import com.galronix.app.lib.ui.dialog.ConfirmDialog

import kotlinx.android.synthetic.main.dialog_dispatch.*

class DispatchDemandDialog(context: Context, list: ArrayList<GroupInfo>, listener:ItemClickListener<GroupInfo>) : Dialog(context, R.style.CommonDialog) {
    var mList: ArrayList<GroupInfo>
    val mContext: Context
    var mListener: ItemClickListener<GroupInfo>

    // Fields are assigned before initView because initView reads mList and mContext.
    init {
        mContext = context
        mList = list
        mListener = listener
        initView()
    }

    fun initView() {
        setContentView(R.layout.dialog_dispatch)

        val adapter = GroupChooseAdapter(recycleView, mList, R.layout.item_dispatch_group)
        recycleView.adapter = adapter
        recycleView.layoutManager = LinearLayoutManager(mContext)

        // The window takes the full width and half the device height at the bottom, so a device
        // height of 1920 gives a height of 960.
        var dialogWindow = window;
        dialogWindow.attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        dialogWindow.attributes.height = (AndroidUtil.getDeviceHight(mContext) / 2).toInt()
        dialogWindow.attributes.gravity = Gravity.BOTTOM
        btnSubmit.setOnClickListener({
            // Returns RecyclerView.NO_POSITION when no team is chosen.
            val select = adapter.getSelect()
            if (select != RecyclerView.NO_POSITION) {

                ConfirmDialog.newBuilder(mContext)
                        .setMessage(R.string.confirm_allocate_demand_working_group)
                        .setShowCancel(true)
                        .setSureText(AppConfig.getString(R.string.confirm))
                        .setOnConfirmClickListener(object :BaseDialog.OnConfirmClickListener{
                            override fun onClick(dialog: Dialog?, view: View?) {
                                // The listener runs before either dialog is dismissed.
                                mListener.onItemClick(mList[select])
                                dialog?.dismiss()
                                this@DispatchDemandDialog.dismiss()
                            }

                        }).build().show()
            }else{
                // Submitting with no selection just closes the dialog without calling the
                // listener.
                dismiss()
            }


        })
                // Cancel closes the dialog without calling the listener.
                btnCancel.setOnClickListener({
            dismiss()
        })
    }
}
