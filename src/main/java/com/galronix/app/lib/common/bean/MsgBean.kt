/*
 * Mutable notice record; contract_id starts as an empty string, other strings as null.
 */
package com.galronix.app.lib.common.bean

class MsgBean{
    var notice_id: String? = null
    var notice_type = 0
    var notice_content: String? = null
    var notice_date: String? = null

    var contract_id: String =""
    var contract_requirement_id = 0
    var contract_work_state = 0
    var verify_status = 0

}
