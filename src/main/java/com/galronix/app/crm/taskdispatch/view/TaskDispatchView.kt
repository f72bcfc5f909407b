/*
 * Declares the callbacks a task-dispatch screen gets for task lists and their totals, request
 * outcomes, staff lists per requirement and requirement check results.
 */
package com.galronix.app.crm.taskdispatch.view

import com.galronix.app.crm.taskdispatch.bean.StaffBean
import com.galronix.app.crm.taskdispatch.bean.TaskBean
import com.galronix.app.lib.common.base.BaseView

interface TaskDispatchView : BaseView {

    fun updateList(list :ArrayList<TaskBean>, total : Int)
    fun getListFailed()
    fun finishReqSuccess()
    fun updateMemberList(list: ArrayList<StaffBean>, requireId:Int)
    fun diapatchSuccess()
    fun completeRequirementCheck(result:Int, requirementID:String?)

}
