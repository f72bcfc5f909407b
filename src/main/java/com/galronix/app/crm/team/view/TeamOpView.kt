/*
 * Callbacks a screen implements for a loaded list of Operate items with its search key, and for an
 * RM update's outcome.
 */
package com.galronix.app.crm.team.view

import com.galronix.app.lib.ui.dialog.Operate

interface TeamOpView {
    fun listOpSuccess(list: ArrayList<Operate>,searchKey : String?)
    fun listOpFail()
    fun updateRMSuccess()
    fun updateRMFail(msg: String?)
}
