/*
 * Holds a member's op_id, op_name, f_area and requirement_id, all nullable strings.
 */
package com.galronix.app.crm.team.bean

class TeamMemInfo {
    /**
     * op_id : 1
     * op_name : leader
     * f_area : 0
     */

    var op_id: String? = null
    var op_name: String? = null
    var f_area: String? = null
    var requirement_id:String?=null
}
