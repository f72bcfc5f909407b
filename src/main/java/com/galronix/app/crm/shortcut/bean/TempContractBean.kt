/*
 * Holds one temporary contract row, decoded by both listTempContract and listTempRequirement,
 * linking a contract_id to a requirement_id along with customer contact and work date.
 */
package com.galronix.app.crm.shortcut.bean

class TempContractBean {
    var contract_id: Int
    var requirement_id: Int
    var contract_state: String  //not_commited;：未提交  not_finished：未完成 completed：完成
    var contract_code: String
    var op_name: String
    var requirement_name: String
    var create_at: String
    var work_date: String
    var customer_name: String
    var contact_tel: String

    /**
     * Every property starts at 0 or an empty string, never null.
     */
    init {
        requirement_id = 0
        contract_id = 0
        contract_code = ""
        contract_state = ""
        op_name = ""
        requirement_name = ""
        create_at = ""
        work_date = ""
        customer_name = ""
        contact_tel = ""
    }
}
