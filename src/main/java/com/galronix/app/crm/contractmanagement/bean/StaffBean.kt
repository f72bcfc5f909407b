/*
 * One team member from getTeamMembers. is_leader defaults to -1 until it is set.
 */
package com.galronix.app.crm.contractmanagement.bean

class StaffBean {

    var user_id = 0
    var user_name = ""
    var user_tel = ""
    var is_leader = -1
}
