/*
 * Describes one requirement with integer ids, crop, contract, contact, address and sales strings,
 * and a list of Worker entries in op_list.
 */
package com.galronix.app.crm.taskdispatch.bean

import java.util.ArrayList

class TaskBean {
    var requirement_id=0
    var team_id=0
    var requirements_name=""
    var crop_type=""
    var create_at=""
    var contract_code=""
    var contact_name=""
    var contact_tel=""
    var work_address=""
    var sales_name=""
    var sales_tel=""
    var op_list=ArrayList<Worker>()
}
