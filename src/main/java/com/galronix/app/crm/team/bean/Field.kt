/*
 * Holds a field's id, name and border data, all nullable strings.
 */
package com.galronix.app.crm.team.bean

class Field {
    var f_id: String? = null
    var f_name: String? = null
    var border_data: String?=null
}
