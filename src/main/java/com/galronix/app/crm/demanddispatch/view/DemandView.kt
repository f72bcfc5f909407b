/*
 * Callbacks a presenter drives on the demand screen: load failure, a page of demands with total
 * count, teams for one demand, dispatch success.
 */
package com.galronix.app.crm.demanddispatch.view

import com.galronix.app.crm.demanddispatch.bean.DemandBean
import com.galronix.app.crm.demanddispatch.bean.GroupInfo
import com.galronix.app.lib.common.base.BaseView

interface DemandView : BaseView{

    fun getListFailed()

    fun updateList(list: ArrayList<DemandBean>,resultNum:Int)

    fun updateTeamList(list: ArrayList<GroupInfo>,item:DemandBean)

    fun dispatchRequirementSuccess()
}
