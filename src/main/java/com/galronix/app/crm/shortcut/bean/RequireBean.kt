/*
 * Holds one work order as listed by listRequirement, with its crop, team, state and the fields it
 * covers.
 */
package com.galronix.app.crm.shortcut.bean

class RequireBean {
    var requirement_id: Int
    var requirements_name: String
    var field_count: Int
    var create_at: String
    var crop_type: String
    var team_name: String
    var requirement_state: String  //not_commited;：未提交  not_finished：未完成 completed：完成
    var field_list: ArrayList<FieldBean>

    /**
     * Gives every property a non-null start value, and field_list starts as an empty mutable list.
     */
    init {
        requirement_id = 0
        requirements_name = ""
        field_count = 0
        team_name = ""
        crop_type = ""
        create_at = ""
        requirement_state = ""
        field_list = ArrayList()
    }
}
