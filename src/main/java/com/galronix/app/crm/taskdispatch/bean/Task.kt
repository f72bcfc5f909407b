/*
 * Holds one task's area, names and fly time as strings, each starting empty.
 */
package com.galronix.app.crm.taskdispatch.bean

class Task {
    var field_area=""
    var field_name=""
    var create_name=""
    var op_name=""
    var fly_time=""
    var requirements_name=""
}
