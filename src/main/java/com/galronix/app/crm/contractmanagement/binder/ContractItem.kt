/*
 * Holds the data for one row of the contract detail list: an icon and a title resource, a
 * description with its colour, and two visibility values that ContractItemBinder applies to the
 * row's divider and spacer.
 */
package com.galronix.app.crm.contractmanagement.binder

import android.graphics.Color
import android.view.View
import com.galronix.app.crm.contractmanagement.view.ContractType

/**
 * lineVisible and spaceVisible are View visibility constants, and itemDesColor is resolved as a
 * colour resource id when the row is bound.
 */
class ContractItem(contractType: ContractType, itemIconRes: Int, itemTitle: Int, itemDes: String, itemDesColor: Int, lineVisible: Int, spaceVisible: Int) {
    var mContractType: ContractType = ContractType.COMPANY_NAME
    var mItemIconRes: Int = 0
    var mItemTitle: Int = 0
    var mItemDes: String? = null
    var mItemDesColor: Int = Color.RED
    var mLineVisible: Int = 0
    var mSpaceVisible: Int = View.GONE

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
