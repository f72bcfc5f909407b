package com.galronix.app.crm.demanddispatch.bean

/**
 * Text fields default to empty and the head count to zero.
 */
class GroupInfo {
    //团队id
    var team_id = ""
    //团队人数
    var team_person_count = 0
    //组长
    var team_leader = ""
    //组长电话
    var leader_tel = ""
    //团队名称
    var team_name = ""
}
