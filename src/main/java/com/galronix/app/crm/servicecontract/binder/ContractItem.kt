/*
 * Describes one row of the service contract list: its ContractType, icon, title, description text
 * and colour, and the visibility of its line and spacer views.
 */
package com.galronix.app.crm.servicecontract.binder

import android.graphics.Color
import android.view.View

import com.galronix.app.crm.servicecontract.enums.ContractType

/**
 * Every field comes from the constructor. ContractItemBinder uses the title as a string resource
 * id and the colour as a colour resource id. It uses the two visibility values as View visibility
 * constants.
 */
public class ContractItem(contractType: ContractType,itemIconRes:Int,itemTitle: Int,
                          itemDes: String,itemDesColor: Int,lineVisible: Int,spaceVisible: Int){
    //类型
    var mContractType: ContractType = ContractType.COMPANY_NAME
    //icon
    var mItemIconRes: Int = 0
    //标题
    var mItemTitle : Int = 0
    //描述
    var mItemDes: String = ""
    //描述颜色
    var mItemDesColor: Int = Color.RED

    //line
    var mLineVisible: Int = 0

    //space
    var mSpaceVisible: Int = View.GONE

    /**
     * Overwrites the field defaults, which hold only until this block runs.
     */
    init {
        mContractType = contractType
        mItemIconRes = itemIconRes
        mItemTitle = itemTitle
        mItemDes = itemDes
        mItemDesColor = itemDesColor
        mLineVisible = lineVisible
        mSpaceVisible = spaceVisible
    }

}
