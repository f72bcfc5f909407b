/*
 * Holds one work order listed under a contract by listTempContractRequirement, with its assigned
 * team and work date.
 */
package com.galronix.app.crm.shortcut.bean

class TempContractReqBean {
    var contract_id: Int
    var requirement_id: Int
    /**
     * Unlike RequireBean, the state here is an Int rather than a state string.
     */
    var requirement_state: Int
    var team_id: Int
    var op_name: String
    /**
     * Spelled requirements_name as in RequireBean, while TempContractBean uses requirement_name;
     * keep each spelling, since a mapper that matches by name reads the key with the same
     * spelling.
     */
    var requirements_name: String
    var crop_type: String
    var create_at: String
    var contract_code: String
    var team_name: String
    var work_date: String


    init {
        requirement_id = 0
        contract_id = 0
        contract_code = ""
        work_date = ""
        requirement_state = 0
        op_name = ""
        requirements_name = ""
        create_at = ""
        crop_type = ""
        team_id = 0
        team_name = ""
    }
}
