/*
 * One requirement returned by listRequirement, with its assigned team and field list.
 */
package com.galronix.app.crm.contractmanagement.bean

class DemandTaskBean {
    var requirement_id = ""
    var requirements_name = ""
    var crop_type = ""
    var create_at = ""
    var work_date_miles = ""
    var team_name = ""
    var team_id = ""
    var requirement_state = ""
    /**
     * Kept separate from field_list, and nothing here keeps the two in step.
     */
    var field_count = 0
    var field_list = ArrayList<FieldBean>()
}
