/*
 * Holds one field's id, picture and area.
 */
package com.galronix.app.crm.shortcut.bean

class FieldBean {
    var field_id: Int = 0
    var field_pic: String = ""
    var field_area: String = ""
}
