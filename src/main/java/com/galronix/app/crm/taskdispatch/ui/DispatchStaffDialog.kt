/*
 * Shows a bottom dialog listing staff to pick from and returns the chosen members' user ids to the
 * listener as one comma-separated string. Submitting with a selection first asks for confirmation,
 * and confirming calls the listener and closes both dialogs. Submitting with nothing selected, or
 * pressing cancel, just closes the dialog.
 */
package com.galronix.app.crm.taskdispatch.ui

import android.app.Dialog
import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.galronix.app.crm.taskdispatch.R
import com.galronix.app.crm.taskdispatch.adapter.DispatchStaffAdapter
import com.galronix.app.crm.taskdispatch.bean.StaffBean
import com.galronix.app.lib.common.base.ItemClickListener
import com.galronix.app.lib.common.config.AppConfig
import com.galronix.app.lib.ui.dialog.BaseDialog
import com.galronix.app.lib.ui.dialog.ConfirmDialog
import kotlinx.android.synthetic.main.dialog_dispatch_staff.*

class DispatchStaffDialog(context: Context,list: ArrayList<StaffBean>,listener: ItemClickListener<String>) : Dialog(context , R.style.CommonDialog){

    var mList = list
    var mListener = listener
    val mContext = context

    // initView runs in the constructor, so the dialog is fully set up as soon as it is built.
    init {
        initView()
    }
    fun initView(){
        // This must come before any synthetic view reference such as recycleView or btnSubmit,
        // because those views are looked up in this layout.
        setContentView(R.layout.dialog_dispatch_staff)

        var adapter = DispatchStaffAdapter(recycleView,mList,R.layout.item_dispatch_staff)
        recycleView.adapter = adapter
        recycleView.layoutManager = LinearLayoutManager(mContext)

        // Requests full width, content height and bottom gravity on the window's attributes.
        val params = window!!.attributes
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        params.gravity = Gravity.BOTTOM

        btnSubmit.setOnClickListener {
            var select = adapter.getSelect()
            // With nothing selected, the dialog closes without calling the listener.
            if(select.size == 0){
                dismiss()
            }else{
                ConfirmDialog.newBuilder(mContext)
                        .setMessage(R.string.confirm_requirements_allocation)
                        .setShowCancel(true)
                        .setSureText(AppConfig.getString(R.string.sure))
                        .setOnConfirmClickListener(object : BaseDialog.OnConfirmClickListener{
                            override fun onClick(dialog: Dialog, v: View) {
                                mListener.onItemClick(getMembers(select))
                                dialog.dismiss()
                                dismiss()
                            }
                        })
                        .setOnCancellClickListener(object : BaseDialog.OnConfirmClickListener{
                            // Cancelling closes only the confirmation, which leaves the staff list
                            // open so the selection can be changed.
                            override fun onClick(dialog: Dialog, view: View) {
                                dialog.dismiss()
                            }
                        })
                        .build()
                        .show()
            }
        }
        btnCancel.setOnClickListener {
            dismiss()
        }
    }

    /**
     * 将选中的位置转换为以逗号分隔的用户 id
     */
    fun getMembers(list: ArrayList<Int>):String{
        // select holds adapter positions, and each one is mapped to mList[position].user_id. For
        // example, positions [2, 0] whose user ids are 15 and 7 give "15,7". An empty list gives
        // an empty string, and a position outside mList throws.
        var temp = StringBuffer()
        for(i in 0..list.size-1){
            temp.append(mList[list[i]].user_id)
            if(i!= list.size-1){
                temp.append(",")
            }
        }
        return temp.toString()
    }
}
