/*
 * Callbacks a view implements for a contract list and total, a requirement check result,
 * completion success and list failure.
 */
package com.galronix.app.crm.shortcut.view

import com.galronix.app.crm.shortcut.bean.TempContractBean
import com.galronix.app.lib.common.base.BaseView

interface TempReqView : BaseView {
    fun updateList(list: ArrayList<TempContractBean>?, totoal: Int?)
    fun completeRequirementCheck(result: Int, requirementID: String?)
    fun onCompleteRequirementSuccess()
    fun getShortCutListFailed()
}
