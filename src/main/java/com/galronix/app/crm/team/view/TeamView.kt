/*
 * Adds the success and failure outcomes of a team request to the shortcut screen callbacks.
 */
package com.galronix.app.crm.team.view

import com.galronix.app.crm.shortcut.view.ShortCutView

interface TeamView : ShortCutView {

    /**
     * 申请组队
     */
    fun addTeamRequireSuccess()
    fun addTeamRequireFail()
}
