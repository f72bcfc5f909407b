/*
 * One field entry with its id, picture and area, used in both contract and requirement lists.
 */
package com.galronix.app.crm.contractmanagement.bean

class FieldBean {
    var field_id = 0
    var field_pic = ""
    var field_area = ""
}
