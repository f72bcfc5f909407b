/*
 * Holds the data for a photo section: the photo strings shown in the grid and the preview, plus a
 * type, an icon resource and a title string resource.
 */
package com.galronix.app.crm.contractmanagement.binder

import com.galronix.app.crm.contractmanagement.view.ContractType

class ContractPhotosItem(photoList: ArrayList<String>, contractType: ContractType, itemIconRes: Int, itemTitle: Int) {

    var mPhotoList: ArrayList<String> = arrayListOf()
    var mContractType: ContractType = ContractType.COMPANY_NAME
    var mItemIconRes: Int = 0
    var mItemTitle: Int = 0

    init {
        // The caller's list is stored by reference, so later changes to it show up in this item.
        mPhotoList = photoList
        mContractType = contractType
        mItemIconRes = itemIconRes
        mItemTitle = itemTitle
    }

}
