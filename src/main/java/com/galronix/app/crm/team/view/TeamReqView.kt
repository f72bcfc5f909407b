/*
 * Refreshable screen callbacks for a loaded TeamWork list, a completed requirement, and a
 * completion check that reports an integer result with the requirement's ID.
 */
package com.galronix.app.crm.team.view

import com.galronix.app.crm.team.bean.TeamWork
import com.galronix.app.lib.common.base.RefreshView

interface TeamReqView : RefreshView {
    fun listTRSuccess(list: ArrayList<TeamWork>)
    fun listTRFail()
    fun completeReqSuccess()
    fun completeRequirementCheck(result: Int, requirementID: String?)
}
