/*
 * Holds one staff member's id, name and phone; is_leader starts at -1.
 */
package com.galronix.app.crm.taskdispatch.bean

class StaffBean {
    var user_id=0
    var user_name=""
    var user_tel=""
    var is_leader=-1
}
