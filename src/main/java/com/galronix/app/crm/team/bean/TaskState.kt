/*
 * Pairs a StateType with the string resource id of its label text; the constructor arguments
 * overwrite both field defaults.
 */
package com.galronix.app.crm.team.bean

import com.galronix.app.crm.R

class TaskState(state: StateType, stateTxtRes: Int) {

    /**
     * 标签状态
     */
    var state: StateType = StateType.EXCUTING
    /**
     * 标签文字string res id
     */
    var stateTxtRes: Int = R.string.excuting

    init {
        this.state = state
        this.stateTxtRes = stateTxtRes
    }
}
