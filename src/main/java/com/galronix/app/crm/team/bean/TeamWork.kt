/*
 * Holds one work request: its r_id, r_name, work_date, ct_name and list of TeamMember entries.
 */
package com.galronix.app.crm.team.bean

/**
 * 作业队列bean
 */
class TeamWork {


    /**
     * ct_name :
         "m_list": []
     */

    var ct_name: String? = null

    /**
     * r_id : 6
     * r_name :
     * work_date : 2018-10-22 07:15:30
     * m_list : [{"tm_id":1,"tm_name":"a","is_leader":1},{"tm_id":1,"tm_name":"a","is_leader":0}]
     */

    var r_id: String? = null
    var r_name: String? = null
    var work_date: String? = null
    /**
     * Starts empty rather than null, so callers can iterate it before any members are set.
     */
    var m_list: ArrayList<TeamMember> = ArrayList()
}
