/*
 * Holds a team member's id, name, phone and is_leader flag, and copies the id, name and phone into
 * a new Operate, leaving is_leader behind.
 */
package com.galronix.app.crm.team.bean

import com.galronix.app.lib.ui.dialog.Operate

class TeamMember {
    /**
     * tm_name :
     *
     * tm_id : 2
     *
     * tm_tel :
     * is_leader : 1
     */

    var tm_id: String? = null
    var tm_name: String? = null
    var tm_tel: String? = null
    var is_leader: Int = 0

    fun convertToOp(): Operate {
        val operate = Operate()
        operate.op_id = tm_id
        operate.op_name = tm_name
        operate.op_tel = tm_tel
        return operate
    }
}
